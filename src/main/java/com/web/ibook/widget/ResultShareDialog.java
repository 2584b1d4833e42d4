/*
 * Shows a dialog that previews a share image and sends it, with the app's share text, either to
 * one named app or as a plain text share. onCreate binds the views, sizes the window and wires the
 * clicks, then builds the image and saves it, so imagePath is set before any button can act. The
 * image is a rendered book-cover card when source is "from_result", and the launcher icon
 * otherwise. Each share button first calls recordShare, then calls shareToApp with a target
 * package or calls shareMore, and every click ends by dismissing the dialog. shareToApp checks
 * that the package is installed, wraps the saved file in a FileProvider URI and opens a chooser
 * narrowed to one named activity of that package.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.ImageUtil;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.TicketRecordRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResultShareDialog extends Dialog implements View.OnClickListener {
    private Context context;


    @BindView(R.id.dialog_share_cancel)
    View cancel;

    @BindView(R.id.dialog_share_context_imageView)
    ImageView contextImageView;

    @BindView(R.id.dialog_share_facebook_imageView)
    ImageView facebookImageView;

    @BindView(R.id.dialog_share_twitter_imageView)
    ImageView twitterImageView;

    @BindView(R.id.dialog_share_instagram_imageView)
    ImageView instagramImageView;

    @BindView(R.id.dialog_share_more_imageView)
    ImageView moreImageView;

    /**
     * Target package names. shareToApp compares its argument with these by equals to pick the
     * activity class, and matches them by substring against resolved activities.
     */
    private String linePackageName = "jp.naver.line.android";
    private String instagramPackageName = "com.instagram.android";
    private String facebookPackageName = "com.facebook.katana";


    private String twitterPackageName = "com.twitter.android";
    /**
     * shareText is filled once in the public constructor and sent as EXTRA_TEXT by shareToApp.
     * coverUrl is either an absolute "http" URL or a path that gets appended to
     * ApiConstants.IMAGE_BASE_URL.
     */
    private String shareText = null, coverUrl;
    /**
     * Path of the saved share bitmap. prepareShareImage sets it and shareToApp reads it.
     */
    private String imagePath;
    private Bitmap shareBitmap;
    /**
     * Picks the image in prepareShareImage; it must be non-null because equals is called on it.
     */
    private String source;

    private ResultShareDialog(Context context, int themeResId) {
        super(context, R.style.Dialog);

    }

    /**
     * This is the only constructor that stores context. The public constructor chains through it,
     * so context is set before onCreate and setupWindow read it.
     */
    private ResultShareDialog(Context context) {
        this(context, R.style.Dialog);
        this.context = context;
    }

    public ResultShareDialog(Context context, String coverUrl, String source) {
        this(context);
        this.coverUrl = coverUrl;
        this.source = source;
        // R.string.share_content is formatted with the app's package name as its argument.
        shareText = context.getResources().getString(R.string.share_content, context.getPackageName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        // setContentView must come first so the views exist. Binding must come before
        // setClickListeners and prepareShareImage, which use the bound fields.
        ButterKnife.bind(this);
        setupWindow();
        setClickListeners();
        prepareShareImage();
    }

    private void prepareShareImage() {
        // Any source other than "from_result", for example "home", falls back to the launcher
        // icon.
        if (source.equals("from_result")) {
            View shareView = LayoutInflater.from(context).inflate(R.layout.share_view_layout, null, false);
            ImageView imageView = shareView.findViewById(R.id.iv_book_cover);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.ic_book_loading);
            options.error(R.mipmap.ic_load_error);
            // A cover not starting with "http" is treated as relative and prefixed with
            // IMAGE_BASE_URL.
            if (coverUrl.startsWith("http")) {
                Glide.with(context).load(coverUrl).apply(options).into(imageView);
            } else {
                Glide.with(context).load(ApiConstants.IMAGE_BASE_URL + coverUrl).apply(options).into(imageView);
            }
            // The inflated view is never attached to the window; ImageUtil draws it straight into
            // a bitmap.
            shareBitmap = ImageUtil.createBitmapFromView(shareView);
        } else {
            shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        }
        // The bitmap is written to storage and its path kept for shareToApp, and the same bitmap
        // is shown as the dialog's preview.
        imagePath = ImageUtil.saveBitmap(context, shareBitmap);
        contextImageView.setImageBitmap(shareBitmap);
    }

    private void setClickListeners() {
        cancel.setOnClickListener(this);
        facebookImageView.setOnClickListener(this);
        twitterImageView.setOnClickListener(this);
        instagramImageView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width and height keeps an 11:16 ratio. For a 1080 px screen,
        // 1080 × 0.8 = 864 wide and 864 × 16 / 11 = 1256 high with integer division.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = lp.width * 16 / 11;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);


    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onClick(View view) {


        // Cancel only dismisses; every other button calls recordShare before its share action.
        if (view == cancel) {
            dismiss();

        } else if (view == facebookImageView) {
            recordShare();
            shareToFacebook();

        } else if (view == twitterImageView) {
            recordShare();

            shareToTwitter();

        } else if (view == instagramImageView) {
            recordShare();

            shareToLine();

        } else if (view == moreImageView) {
            recordShare();
            shareMore();
        }
        // This runs on every click path, so the dialog closes after any share attempt, including
        // when shareToApp returns early.
        dismiss();
    }

    private void recordShare() {
        // A ticket record is saved only while isOutTimes(2) is false. addTimes(2) below runs on
        // every call, so the next share checks against the updated count.
        if (!OneDayTimesManager.get().isOutTimes(2)) {

            TicketRecordBean bean = new TicketRecordBean();
            bean.setType(7);
            bean.setNum(5L);
            bean.setObtainType(0);
            bean.setSourceType(0);
            bean.setRecordTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            TicketRecordRepository.getInstance().saveTicketRecord(bean);

        }

        OneDayTimesManager.get().addTimes(2);
    }

    private void shareMore() {
        String packageName = context.getPackageName();
        // Builds the same text as the shareText field and passes it to SpUtils.shareText, without
        // the image.
        String shareText = context.getResources().getString(R.string.share_content, packageName);
        SpUtils.shareText(context, shareText);
    }

    // The Instagram button shares to LINE.
    private void shareToLine() {
        shareToApp(linePackageName);
    }

    private void shareToTwitter() {
        shareToApp(twitterPackageName);
    }


    public void shareToFacebook() {
        shareToApp(facebookPackageName);
    }

    /**
     * Scans all installed packages for an exact name match. It returns false when the list is null
     * or holds no match.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (packagename.equals(pinfo.get(i).packageName)) {
                    return true;
                }
            }

        }
        return false;
    }

    private void shareToApp(String packageName) {
        // When the app is absent, a toast is shown and no intent is started.
        boolean appInstalled = isAppInstalled(context, packageName);
        if (!appInstalled) {
            ToastUtil.showToast(R.string.share_uninstall_app_tips);
            return;
        }
        try {
            File file = new File(imagePath);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // A file:// URI may not leave the app on API 24+, so the file goes out through the
            // app's FileProvider (authority <package>.fileprovider).
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // This MIME type is used only for the query below, which finds activities that accept
            // an image send.
            sharingIntent.setType("image/*");

            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(sharingIntent, 0);
            // Each entry is an explicit intent for one activity that matched the target package
            // and class.
            List targetShareIntents = new ArrayList();
            if (!resInfos.isEmpty()) {
                for (ResolveInfo info : resInfos) {
                    Intent targetShare = new Intent(Intent.ACTION_SEND);
                    targetShare.setType("text/plain"); // put here your mime type

                    ActivityInfo activityInfo = info.activityInfo;
                    LogUtil.log("logcat", "activityInfo:" + activityInfo.name);
                    LogUtil.log("logcat", "packageName:" + activityInfo.packageName);


                    // Each known target package maps to one fixed activity class. Any other
                    // package leaves activityName empty, so no resolved activity matches below.
                    String activityName = "";
                    if (packageName.equals(facebookPackageName)) {
                        sharingIntent.setType("text/plain");
                        targetShare.setType("text/plain");
                        activityName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                    } else if (packageName.equals(twitterPackageName)) {
                        activityName = "com.twitter.composer.ComposerActivity";

                    } else if (packageName.equals(linePackageName)) {
                        targetShare.setType("text/plain");
                        activityName = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";

                    }

                    // The package test uses contains, so any resolved package name holding the
                    // target as a substring passes. The class name must match exactly.
                    if (activityInfo.packageName.contains(packageName) && activityInfo.name.equals(activityName)) {
                        LogUtil.log("logcat", "packageName=" + activityInfo.packageName + "  Name=" + activityInfo.name);
                        targetShare.putExtra(Intent.EXTRA_SUBJECT, "share");
                        targetShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        targetShare.putExtra(Intent.EXTRA_STREAM, uri);
                        // Lets the receiving activity read the FileProvider URI for the duration
                        // of the share.
                        targetShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        targetShare.setPackage(activityInfo.packageName);
                        // Setting both package and class makes the intent explicit, so it reaches
                        // only that activity.
                        targetShare.setClassName(activityInfo.packageName, activityInfo.name);
                        targetShareIntents.add(targetShare);
                    }
                }
                // The first matched intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. If nothing matched, remove(0) throws
                // IndexOutOfBoundsException, which the catch below prints, and no activity starts.
                Intent chooserIntent = Intent.createChooser((Intent) targetShareIntents.remove(0), "Select app to share");
                if (chooserIntent == null) {
                    return;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetShareIntents.toArray(new Parcelable[]{}));


                context.startActivity(chooserIntent);

            }
        } catch (Exception e) {

            // Any failure, such as getUriForFile rejecting a path outside the provider's
            // configured roots, is only printed and the user sees no message.
            e.printStackTrace();
        }

    }
}
