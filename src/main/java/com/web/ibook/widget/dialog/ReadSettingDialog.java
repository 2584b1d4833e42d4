/*
 * Full-width reader settings sheet anchored to the bottom of the screen. Each control's handler
 * writes its value to ReadSettings and applies it at once, through BrightnessUtil, the
 * PageController or the ReadActivity. show reloads every control from ReadSettings before each
 * display. The check-change listeners also fire on programmatic changes, so show re-applies a
 * saved value whenever a control's state differs from it. The brightness bar ignores changes not
 * made by the user.
 */
package com.web.ibook.widget.dialog;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.util.BrightnessUtil;
import com.web.ibook.login.ReadSettings;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageView;

/**
 * 阅读设置（底部弹出）：亮度、跟随系统、字号、翻页模式、主题、护眼、音量键翻页。
 * 选择写入 ReadSettings，并立即交给翻页控制器重绘。
 */
public class ReadSettingDialog extends Dialog {
    private static final int TEXT_SIZE_MIN_DP = 12;
    private static final int TEXT_SIZE_MAX_DP = 36;

    private final ReadActivity activity;
    private final PageController pageController;

    private SeekBar brightnessBar;
    private CompoundButton brightnessAuto;
    private TextView fontText;
    private RadioGroup pageModeGroup;
    private LinearLayout themeLayout;
    private CompoundButton eyeSwitch;
    private CompoundButton volumeSwitch;

    public ReadSettingDialog(ReadActivity activity, PageController pageController, String bookId, String bookTitle) {
        super(activity);
        this.activity = activity;
        this.pageController = pageController;
        // Has to come before setContentView, because requestWindowFeature cannot be used once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
    }

    private void initViews() {
        brightnessBar = findViewById(R.id.read_setting_sb_brightness);
        brightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        fontText = findViewById(R.id.read_setting_tv_font);
        pageModeGroup = findViewById(R.id.read_setting_rg_page_mode);
        themeLayout = findViewById(R.id.read_setting_ll_theme);
        eyeSwitch = findViewById(R.id.read_setting_sc_eye);
        volumeSwitch = findViewById(R.id.read_setting_sc_volume);

        // Progress runs from 0 to 255 and is passed on unchanged as the brightness value.
        brightnessBar.setMax(255);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored, so the setProgress in show does not overwrite the
                // saved value.
                if (fromUser) {
                    // Unchecking first lets the auto listener apply the old saved brightness. The
                    // two lines after it then replace that with the dragged value.
                    brightnessAuto.setChecked(false);
                    BrightnessUtil.setBrightness(activity, progress);
                    ReadSettings.setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ReadSettings.setBrightnessAuto(isChecked);
            if (isChecked) {
                // With auto on, the window gets the value BrightnessUtil reads as the screen
                // brightness. Turning auto off restores the saved manual value.
                BrightnessUtil.setBrightness(activity, BrightnessUtil.getScreenBrightness(activity));
            } else {
                BrightnessUtil.setBrightness(activity, ReadSettings.getBrightness());
            }
        });

        findViewById(R.id.read_setting_tv_font_minus).setOnClickListener(v -> changeTextSize(-1));
        findViewById(R.id.read_setting_tv_font_plus).setOnClickListener(v -> changeTextSize(1));

        pageModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int mode;
            // Any id other than the first three maps to cover mode.
            if (checkedId == R.id.read_setting_rb_none) {
                mode = PageView.PAGE_MODE_NONE;
            } else if (checkedId == R.id.read_setting_rb_slide) {
                mode = PageView.PAGE_MODE_SLIDE;
            } else if (checkedId == R.id.read_setting_rb_simulation) {
                mode = PageView.PAGE_MODE_SIMULATION;
            } else {
                mode = PageView.PAGE_MODE_COVER;
            }
            ReadSettings.setReadMode(mode);
            pageController.setPageMode(mode);
        });

        // 主题色块：ThemeColor 中除夜间（0）以外的每一项
        int size = dp(36);
        // Starting at 1 leaves out night, so child i of themeLayout stands for ThemeColor index i
        // + 1, the offset that updateThemeSelection relies on.
        for (int i = 1; i < ThemeColor.values().length; i++) {
            // Copied into a final local for the click lambda, since i keeps changing.
            final int index = i;
            View swatch = new View(getContext());
            swatch.setBackgroundColor(ContextCompat.getColor(getContext(), ThemeColor.values()[i].getBgColor()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = dp(12);
            themeLayout.addView(swatch, lp);
            swatch.setOnClickListener(v -> selectTheme(index));
        }

        eyeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ReadSettings.setEyeScreen(isChecked);
            activity.setEyeProtect(isChecked);
        });
        volumeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> ReadSettings.setVolumeTurnPage(isChecked));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    private void changeTextSize(int stepDp) {
        // Sizes are stored in pixels and step by one dp. Example at density 3: 48 px (16 dp) + 3 =
        // 51 px, shown as 17. The bounds are then 36 and 108 px, and a step that would cross them
        // is ignored.
        int size = ReadSettings.getTextSize() + dp(stepDp);
        if (size < dp(TEXT_SIZE_MIN_DP) || size > dp(TEXT_SIZE_MAX_DP)) {
            return;
        }
        ReadSettings.setTextSize(size);
        pageController.setTextSize(size);
        updateFontText();
    }

    private void updateFontText() {
        // Converts the stored pixels back to dp for display, rounded to the nearest whole number.
        fontText.setText(String.valueOf(Math.round(ReadSettings.getTextSize() / getContext().getResources().getDisplayMetrics().density)));
    }

    private void selectTheme(int index) {
        ReadSettings.setBackground(index);
        pageController.setTheme(ThemeColor.values()[index]);
        // Re-applies the saved eye-protection state to the activity after the theme change.
        activity.setEyeProtect(ReadSettings.isEyeScreen());
        updateThemeSelection();
    }

    private void updateThemeSelection() {
        for (int i = 0; i < themeLayout.getChildCount(); i++) {
            // The saved theme's swatch is selected and opaque, and the rest are half transparent.
            // A saved night theme (0) matches no swatch.
            themeLayout.getChildAt(i).setSelected(i + 1 == ReadSettings.getBackground());
            themeLayout.getChildAt(i).setAlpha(i + 1 == ReadSettings.getBackground() ? 1f : 0.5f);
        }
    }

    /** 亮度是否跟随系统 */
    public boolean isFollowSystem() {
        return ReadSettings.isBrightnessAuto();
    }

    @Override
    public void show() {
        // 每次打开时按已保存的设置刷新控件
        brightnessBar.setProgress(ReadSettings.isBrightnessAuto() ? BrightnessUtil.getScreenBrightness(activity) : ReadSettings.getBrightness());
        // Setting the saved state fires the auto listener only if the state changes; the listener
        // then saves and applies the same setting.
        brightnessAuto.setChecked(ReadSettings.isBrightnessAuto());
        updateFontText();
        // check fires the group listener when the selection changes, which pushes the saved mode
        // to the controller. An unknown saved mode checks the cover button.
        switch (ReadSettings.getReadMode()) {
            case PageView.PAGE_MODE_NONE:
                pageModeGroup.check(R.id.read_setting_rb_none);
                break;
            case PageView.PAGE_MODE_SLIDE:
                pageModeGroup.check(R.id.read_setting_rb_slide);
                break;
            case PageView.PAGE_MODE_SIMULATION:
                pageModeGroup.check(R.id.read_setting_rb_simulation);
                break;
            default:
                pageModeGroup.check(R.id.read_setting_rb_cover);
                break;
        }
        updateThemeSelection();
        // Like the other setChecked calls, this re-applies eye protection through the listener
        // only when the switch state changes.
        eyeSwitch.setChecked(ReadSettings.isEyeScreen());
        volumeSwitch.setChecked(ReadSettings.isVolumeTurnPage());
        super.show();
    }
}
