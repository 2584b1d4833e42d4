/*
 * Splits chapter text read from ChapterCache into PageInfo pages, tracks the reading position, and
 * draws the current page for PageView. The position is a chapter index, a page index and an
 * optional extra cover or ad page. loadBook calls startChapter, which sets the loading state and
 * asks the PageListener for the chapter and up to two after it. Once the text is cached, the
 * caller calls openChapter or openMarkChapter, or chapterError if loading failed. next and prev
 * turn pages and cross into other chapters, either opening one already cached or requesting it.
 * Paginated chapters are kept in chapterPages by index and cleared on resize, text size change,
 * reload and close.
 */
package com.web.ibook.widget.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.web.ibook.ads.ReadAdPool;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.ReadConfig;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.login.ReadSettings;
import com.web.ibook.utils.common.ChapterCache;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.widget.dialog.ThemeColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 翻页控制器：由 PageView.openBook 创建。管理目录、当前章节和页，按 View 大小、字号、行距分页，
 * 绘制当前页，通过 PageListener 向阅读页要章节并报告状态。章节正文从 ChapterCache 读取。
 */
public class PageController {
    public static final int STATUS_LOADING = 1; // 正在加载章节
    public static final int STATUS_FINISH = 2;  // 章节已打开
    public static final int STATUS_ERROR = 3;   // 加载失败
    public static final int STATUS_EMPTY = 4;   // 没有章节

    public interface PageListener {
        void onChapterChange(int pos);

        void onChapterHighlight(int pos);

        void requestChapters(List<PageData> categories, int pos);

        void onCategoryFinish(List<PageData> categories);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void onFirstOpenPage(PageInfo pageInfo);

        void onSkipToPage(PageInfo pageInfo);

        void requestMarkChapters(List<PageData> categories, int pos);

        void onChapterLoaded();

        void onLoading();

        void onLoadError();

        void onNoPageAndChapter();

        void onTurnCancel();
    }

    private final PageView pageView;
    private final Context context;
    private final boolean isLocal;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReadConfig readConfig;
    private FrameLayout bannerContainer;
    private FrameLayout leftView;
    private PageListener pageListener;

    private CollBook collBook;
    /**
     * Holds one entry per chapter, indexed the same way as chapterPos and the keys of
     * chapterPages.
     */
    private final List<PageData> categories = new ArrayList<>();
    private List<BookMarkBean> markList = new ArrayList<>();
    /**
     * Set by skipToMark and used once by openChapter to land on the page that contains the mark's
     * character offset.
     */
    private BookMarkBean pendingMark;
    /**
     * Pages per chapter index for the current view size and text size, so turning back into a
     * chapter already seen needs no new pagination.
     */
    private final Map<Integer, List<PageInfo>> chapterPages = new HashMap<>();
    private List<PageInfo> curPages;
    private PageInfo extraPage; // 显示在 curPages[pagePos] 之前的虚拟页：广告页或封面页
    private int status = STATUS_LOADING;
    private int chapterPos;
    private int pagePos;
    /**
     * Starts at -1 so the first chapter opened always reports onChapterChange.
     */
    private int lastChapterPos = -1;
    private boolean opened; // 是否已打开过章节（封面只在第一次打开第一章时显示）
    private boolean toLastPage; // 向前翻进上一章时打开它的最后一页
    /**
     * Time of the last ad page in milliseconds; readConfig's page interval is measured from it.
     */
    private long lastAdTime;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private ThemeColor theme;
    private Bitmap coverBitmap;
    private int viewWidth;
    private int viewHeight;
    private final int marginWidth;
    private final int marginHeight;
    private final int tipHeight;
    private int batteryLevel = 100;
    private String time = "";

    PageController(PageView pageView, boolean isLocal) {
        this.pageView = pageView;
        this.context = pageView.getContext();
        this.isLocal = isLocal;
        marginWidth = dp(16);
        marginHeight = dp(12);
        tipHeight = dp(28);
        tipPaint.setTextSize(dp(12));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Index 0 of ThemeColor is used as the night theme; otherwise the saved background index
        // chooses the theme.
        theme = ThemeColor.values()[ReadSettings.isNightMode() ? 0 : ReadSettings.getBackground()];
        applyTextSize(ReadSettings.getTextSize());
        pageView.setPageMode(ReadSettings.getReadMode());
        applyColors();
        // These may still be 0 if the view is not yet laid out; openChapter then waits for
        // onSizeChanged.
        viewWidth = pageView.getWidth();
        viewHeight = pageView.getHeight();
        updateTime();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, Resources.getSystem().getDisplayMetrics());
    }

    public void setReadConfig(ReadConfig readConfig) {
        this.readConfig = readConfig;
    }

    public void setBannerContainer(FrameLayout bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public void setLeftView(FrameLayout leftView) {
        this.leftView = leftView;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    // ---------------------------------------------------------------- 书与目录

    /**
     * 建立目录，从阅读记录恢复位置，并请求当前章节。可在子线程调用：会转到主线程执行。
     */
    public void loadBook(final CollBook book) {
        // Work posted from another thread is run again on the main thread, so the book state is
        // only changed from there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> loadBook(book));
            return;
        }
        collBook = book;
        buildCategories(book.getBookChapters());
        chapterPages.clear();
        curPages = null;
        extraPage = null;
        BookRecordBean record = BookRecordRepository.getInstance().getBookRecord(book.getBookId());
        // With no record, the chapter and page positions keep their current values and are
        // range-checked below.
        if (record != null) {
            chapterPos = record.getChapter();
            pagePos = record.getPagePos();
        }
        // A saved chapter index outside the current contents, for example 120 when only 100
        // chapters remain, restarts the book at its first page.
        if (chapterPos < 0 || chapterPos >= categories.size()) {
            chapterPos = 0;
            pagePos = 0;
        }
        if (categories.isEmpty()) {
            status = STATUS_EMPTY;
            pageView.postInvalidate();
            return;
        }
        startChapter(false);
    }

    public void refreshChapterList(List<BookChapter> chapters) {
        buildCategories(chapters);
        // Only the chapter index is clamped; a shorter list, for example 5 chapters while reading
        // index 7, moves to index 4.
        if (chapterPos >= categories.size()) {
            chapterPos = Math.max(0, categories.size() - 1);
        }
    }

    private void buildCategories(List<BookChapter> chapters) {
        categories.clear();
        if (chapters != null) {
            for (BookChapter chapter : chapters) {
                categories.add(new PageData(chapter.getTitle(), chapter.getId()));
            }
        }
        if (pageListener != null) {
            // Each call gives the listener the same list instance, which is cleared and refilled
            // in place.
            pageListener.onCategoryFinish(categories);
        }
    }

    public void setMarkList(List<BookMarkBean> marks) {
        this.markList = marks;
        // Marks are matched by character offset, so pages already split only need their mark flags
        // recomputed, not a new split.
        for (List<PageInfo> pages : chapterPages.values()) {
            attachMarks(pages);
        }
        pageView.postInvalidate();
    }

    /** 开始打开 chapterPos：状态变为加载中，向阅读页要这一章（及后面两章预取） */
    private void startChapter(boolean forMark) {
        status = STATUS_LOADING;
        curPages = null;
        extraPage = null;
        pageView.postInvalidate();
        // Without a listener nothing can supply the text, so the page stays in the loading state.
        if (pageListener == null) {
            return;
        }
        pageListener.onLoading();
        notifyChapterChange();
        pageListener.onChapterHighlight(chapterPos);
        // Asks for at most three chapters from chapterPos on; at index 8 of 10, only chapters 8
        // and 9 are requested. The list is copied so the listener does not hold a view into
        // categories.
        List<PageData> sub = new ArrayList<>(categories.subList(chapterPos, Math.min(categories.size(), chapterPos + 3)));
        if (forMark) {
            pageListener.requestMarkChapters(sub, chapterPos);
        } else {
            pageListener.requestChapters(sub, chapterPos);
        }
    }

    /** 正文已在缓存中时，读取、分页并显示当前章节；否则保持加载状态 */
    public void openChapter() {
        if (categories.isEmpty() || collBook == null) {
            return;
        }
        List<PageInfo> pages = chapterPages.get(chapterPos);
        if (pages == null) {
            // Pagination needs the real view size, so this waits; repaginate calls openChapter
            // again while the status is still loading.
            if (viewWidth <= 0 || viewHeight <= 0) {
                return; // 等 onSizeChanged 再打开
            }
            String text = ChapterCache.getInstance().getChapter(collBook.getBookId(), categories.get(chapterPos).getTitle());
            // Text not yet cached leaves the status at loading; the caller is expected to call
            // openChapter again after the download.
            if (text == null) {
                return;
            }
            pages = paginate(chapterPos, text);
            chapterPages.put(chapterPos, pages);
        }
        curPages = pages;
        if (toLastPage) {
            // Set by prev when stepping back across a chapter boundary, so reading continues at
            // the previous chapter's last page.
            pagePos = pages.size() - 1;
            toLastPage = false;
        }
        if (pendingMark != null) {
            for (PageInfo page : pages) {
                // The last page whose character range holds the mark's offset wins; with no match,
                // the earlier page index from skipToMark is kept.
                if (pendingMark.getStartIndex() >= page.startIndex && pendingMark.getStartIndex() < page.endIndex) {
                    pagePos = page.position;
                }
            }
            pendingMark = null;
        }
        // Clamps any saved or requested page index into range, for example 30 in a 12-page chapter
        // becomes 11.
        pagePos = Math.max(0, Math.min(pagePos, pages.size() - 1));
        extraPage = null;
        // The cover goes before the first page only on the very first opening, and only once a
        // cover bitmap has been set.
        if (chapterPos == 0 && pagePos == 0 && !opened && coverBitmap != null) {
            extraPage = coverPage();
        }
        status = STATUS_FINISH;
        pageView.postInvalidate();
        if (pageListener != null) {
            pageListener.onPageCountChange(pages.size());
            pageListener.onChapterLoaded();
            pageListener.onFirstOpenPage(getCurPage());
            pageListener.onPageChange(pagePos);
            pageListener.onChapterHighlight(chapterPos);
            notifyChapterChange();
        }
        opened = true;
    }

    private void notifyChapterChange() {
        // Reports a chapter change only when the index differs from the last one reported. It uses
        // pageListener without a null check, so every caller checks the listener first.
        if (chapterPos != lastChapterPos) {
            lastChapterPos = chapterPos;
            pageListener.onChapterChange(chapterPos);
        }
    }

    /** 同 openChapter，打开后停在待跳转书签所在的页 */
    public void openMarkChapter() {
        openChapter();
    }

    public void chapterError() {
        status = STATUS_ERROR;
        pageView.postInvalidate();
        if (pageListener != null) {
            pageListener.onLoadError();
        }
    }

    public void retryLoad() {
        if (categories.isEmpty()) {
            return;
        }
        status = STATUS_LOADING;
        pageView.postInvalidate();
        if (pageListener != null) {
            // Requests the same window of up to three chapters as startChapter, but without the
            // loading callbacks or a highlight.
            pageListener.requestChapters(new ArrayList<>(categories.subList(chapterPos, Math.min(categories.size(), chapterPos + 3))), chapterPos);
        }
    }

    public void startLoading() {
        status = STATUS_LOADING;
        pageView.postInvalidate();
        if (pageListener != null) {
            pageListener.onLoading();
        }
    }

    public int getPageStatus() {
        return status;
    }

    public boolean isChapterOpen() {
        return status == STATUS_FINISH;
    }

    public PageInfo getCurPage() {
        // An ad or cover page takes the place of curPages at pagePos while it is set.
        if (extraPage != null) {
            return extraPage;
        }
        if (curPages == null || curPages.isEmpty()) {
            return null;
        }
        return curPages.get(pagePos);
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }

    // ---------------------------------------------------------------- 跳转

    public void skipToPage(int pos) {
        if (curPages == null || curPages.isEmpty()) {
            return;
        }
        // Clamps the target page, for example -3 becomes 0; any extra page is removed so the
        // chosen page shows at once.
        pagePos = Math.max(0, Math.min(pos, curPages.size() - 1));
        extraPage = null;
        pageView.postInvalidate();
        if (pageListener != null) {
            pageListener.onSkipToPage(getCurPage());
            pageListener.onPageChange(pagePos);
        }
    }

    public void skipToChapter(int pos) {
        if (pos < 0 || pos >= categories.size()) {
            return;
        }
        chapterPos = pos;
        pagePos = 0;
        startChapter(false);
    }

    public int skipPreChapter() {
        if (chapterPos > 0) {
            skipToChapter(chapterPos - 1);
        }
        return chapterPos;
    }

    public int skipNextChapter() {
        if (chapterPos + 1 < categories.size()) {
            skipToChapter(chapterPos + 1);
        }
        return chapterPos;
    }

    public void skipToMark(BookMarkBean mark) {
        if (mark.getChapterPos() < 0 || mark.getChapterPos() >= categories.size()) {
            return;
        }
        chapterPos = mark.getChapterPos();
        // The saved page index is a fallback; openChapter replaces it with the page holding the
        // mark's character offset when one matches.
        pagePos = mark.getPagePos();
        pendingMark = mark;
        startChapter(true);
    }

    /** 下一页；到章末转入下一章，最后一章末尾报告 onNoPageAndChapter */
    boolean next() {
        // Turning is refused while loading, on error, when empty or while no pages are split.
        if (status != STATUS_FINISH || curPages == null) {
            return false;
        }
        if (extraPage != null) {
            // Removing an ad or cover reveals curPages at pagePos, which is already the page to
            // show next.
            extraPage = null;
        } else if (pagePos + 1 < curPages.size()) {
            pagePos++;
            if (shouldShowAd()) {
                // The ad is placed before the new page but carries the previous page's number and
                // chapter; prev relies on this and steps back one page when it removes it.
                extraPage = adPage(curPages.get(pagePos - 1));
            }
        } else if (chapterPos + 1 < categories.size()) {
            chapterPos++;
            pagePos = 0;
            // A new chapter opens at its first page, either from the cache at once or through a
            // new request.
            openOrRequest();
            return true;
        } else {
            if (pageListener != null) {
                pageListener.onNoPageAndChapter();
            }
            return false;
        }
        pageTurned();
        return true;
    }

    boolean prev() {
        if (status != STATUS_FINISH || curPages == null) {
            return false;
        }
        // An ad page sits before the page that next already moved to, so removing it also steps
        // back to the page read before the ad.
        if (extraPage != null && extraPage.type == PageInfo.PageType.AD) {
            extraPage = null;
            pagePos--;
        } else if (extraPage != null) {
            return false; // 封面之前没有页
        } else if (pagePos > 0) {
            pagePos--;
        } else if (chapterPos > 0) {
            chapterPos--;
            toLastPage = true;
            openOrRequest();
            return true;
        } else if (coverBitmap != null) {
            extraPage = coverPage();
        } else {
            return false;
        }
        pageTurned();
        return true;
    }

    private void openOrRequest() {
        // A chapter already split is opened again; otherwise the cached text is checked, and only
        // missing text leads to a request and the loading state.
        if (chapterPages.get(chapterPos) != null || (collBook != null
                && ChapterCache.getInstance().getChapter(collBook.getBookId(), categories.get(chapterPos).getTitle()) != null)) {
            openChapter();
        } else {
            startChapter(false);
        }
    }

    private void pageTurned() {
        pageView.postInvalidate();
        if (pageListener != null) {
            pageListener.onPageChange(pagePos);
        }
    }

    void turnCancel() {
        if (pageListener != null) {
            pageListener.onTurnCancel();
        }
    }

    private boolean shouldShowAd() {
        // Every condition must hold in order: a config, a left view, the ad-free check, an ad from
        // the pool and enough time since the last ad. The last term records the new ad time only
        // when all earlier terms are true, and the comparison with 0 makes it count as true.
        return readConfig != null && leftView != null
                && AdFreeManager.get().isNeedShowAd()
                && ReadAdPool.getInstance().pollAd() != null
                && System.currentTimeMillis() - lastAdTime >= readConfig.getPageInterval()
                && (lastAdTime = System.currentTimeMillis()) > 0;
    }

    private PageInfo adPage(PageInfo before) {
        PageInfo page = new PageInfo();
        page.type = PageInfo.PageType.AD;
        page.chapterPos = before.chapterPos;
        page.position = before.position;
        page.title = before.title;
        page.chapterLink = before.chapterLink;
        return page;
    }

    private PageInfo coverPage() {
        PageInfo page = new PageInfo();
        page.type = PageInfo.PageType.First;
        page.title = categories.get(0).getTitle();
        page.chapterLink = categories.get(0).getLink();
        return page;
    }

    // ---------------------------------------------------------------- 分页

    void onSizeChanged(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        repaginate();
    }

    private List<PageInfo> paginate(int chapter, String text) {
        List<PageInfo> pages = new ArrayList<>();
        // The text width leaves a margin on each side; for a 1080-pixel view with a 16 dp margin
        // of 48 pixels, lines are 984 pixels wide.
        int width = viewWidth - marginWidth * 2;
        // The header band and footer band, the top and bottom margins, and any visible banner are
        // taken out of the height.
        int visibleHeight = viewHeight - tipHeight * 2 - marginHeight * 2;
        visibleHeight -= bannerHeight();
        float textSize = textPaint.getTextSize();
        float titleSize = titlePaint.getTextSize();
        // The line gap is half the text size; at size 40 each body line uses 60 pixels of height.
        int lineGap = (int) (textSize / 2);
        String title = categories.get(chapter).getTitle();
        String link = categories.get(chapter).getLink();

        PageInfo page = newPage(chapter, 0, title, link, 0);
        page.type = PageInfo.PageType.First;
        float used = 0;
        // 标题
        String showTitle = DateUtils.convertText(title);
        int start = 0;
        while (start < showTitle.length()) {
            // breakText gives how many characters fit in the width; it is kept at least 1 so a
            // glyph wider than the line cannot cause an endless loop.
            int count = Math.max(1, titlePaint.breakText(showTitle, start, showTitle.length(), true, width, null));
            page.lines.add(showTitle.substring(start, start + count));
            page.titleLines++;
            used += titleSize + lineGap;
            start += count;
        }
        // One extra text height of space follows the title; drawCurrent adds the same space after
        // the last title line.
        used += textSize;
        // 正文：按段落切分，段首缩进
        int offset = 0;
        for (String raw : text.split("\n")) {
            int paraStart = offset;
            // Adds 1 for the newline removed by split, so offset stays a character index into the
            // original text.
            offset += raw.length() + 1;
            String para = raw.trim().replaceFirst("^\u3000+", ""); // 去掉原有的全角缩进
            if (para.isEmpty()) {
                continue;
            }
            // Maps the cleaned paragraph back into the raw line; for a raw line "  Hello", skip is
            // 2, so the H sits at paraStart plus 2.
            int skip = raw.indexOf(para.charAt(0));
            para = "\u3000\u3000" + DateUtils.convertText(para);
            int pos = 0;
            while (pos < para.length()) {
                // A new page starts only when the next line would not fit and the current page
                // already has a line, so each page takes at least one line.
                if (used + textSize > visibleHeight && !page.lines.isEmpty()) {
                    // The two indent characters added below are not in the source text, so 2 is
                    // taken off; a break at pos 12 of a paragraph with skip 2 ends the page at
                    // paraStart plus 12.
                    page.endIndex = paraStart + skip + Math.max(0, pos - 2);
                    pages.add(page);
                    page = newPage(chapter, pages.size(), title, link, page.endIndex);
                    used = 0;
                }
                int count = Math.max(1, textPaint.breakText(para, pos, para.length(), true, width, null));
                page.lines.add(para.substring(pos, pos + count));
                used += textSize + lineGap;
                pos += count;
            }
            used += lineGap; // 段间距
        }
        // The last page always runs to the end of the text, whatever the paragraph offsets add up
        // to.
        page.endIndex = text.length();
        page.remainHeight = Math.max(0, (int) (visibleHeight - used));
        pages.add(page);
        attachMarks(pages);
        return pages;
    }

    private int bannerHeight() {
        return bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE ? bannerContainer.getHeight() : 0;
    }

    private PageInfo newPage(int chapter, int position, String title, String link, int startIndex) {
        PageInfo page = new PageInfo();
        page.chapterPos = chapter;
        page.position = position;
        page.title = title;
        page.chapterLink = link;
        page.startIndex = startIndex;
        return page;
    }

    private void attachMarks(List<PageInfo> pages) {
        for (PageInfo page : pages) {
            page.getMarks().clear();
            page.setMarked(false);
            if (markList == null) {
                continue;
            }
            for (BookMarkBean mark : markList) {
                if (mark.getChapterPos() == page.chapterPos && mark.getStartIndex() >= page.startIndex
                        && (mark.getStartIndex() < page.endIndex || page.startIndex == page.endIndex)) {
                    page.setMarked(true);
                    page.addMark(mark);
                }
            }
        }
    }

    /** 字号或可用区域变化后重新分页，按字符位置保持当前页 */
    private void repaginate() {
        PageInfo cur = getCurPage();
        // The start character offset of the page on screen is kept so the same text can be found
        // again after the new split.
        int index = cur == null ? -1 : cur.startIndex;
        chapterPages.clear();
        if (status == STATUS_FINISH && cur != null) {
            curPages = null;
            String text = ChapterCache.getInstance().getChapter(collBook.getBookId(), categories.get(chapterPos).getTitle());
            if (text == null) {
                return;
            }
            curPages = paginate(chapterPos, text);
            chapterPages.put(chapterPos, curPages);
            extraPage = null;
            pagePos = 0;
            for (PageInfo page : curPages) {
                // Keeps the last page starting at or before the old offset; with new starts 0, 900
                // and 1800 and an old start of 1200, pagePos becomes 1.
                if (index >= page.startIndex) {
                    pagePos = page.position;
                }
            }
            if (pageListener != null) {
                pageListener.onPageCountChange(curPages.size());
                pageListener.onPageChange(pagePos);
            }
        } else if (status == STATUS_LOADING) {
            // A chapter still loading may have been waiting only for a real view size, so it is
            // tried again.
            openChapter();
        }
        pageView.postInvalidate();
    }

    public void setTextSize(int textSize) {
        applyTextSize(textSize);
        repaginate();
    }

    private void applyTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        // The chapter title is drawn 1.2 times as large as the body, for example 48 for body text
        // of 40.
        titlePaint.setTextSize(textSize * 1.2f);
    }

    public void setPageMode(int pageMode) {
        pageView.setPageMode(pageMode);
        pageView.postInvalidate();
    }

    // ---------------------------------------------------------------- 外观

    public void setTheme(ThemeColor theme) {
        // In night mode the night theme stays in effect; the chosen theme is not stored here.
        if (!ReadSettings.isNightMode()) {
            this.theme = theme;
        }
        applyColors();
        pageView.postInvalidate();
    }

    public void setNightMode(boolean nightMode) {
        ReadSettings.setNightMode(nightMode);
        theme = ThemeColor.values()[nightMode ? 0 : ReadSettings.getBackground()];
        applyColors();
        pageView.postInvalidate();
    }

    private void applyColors() {
        textPaint.setColor(ContextCompat.getColor(context, theme.getTextColor()));
        titlePaint.setColor(ContextCompat.getColor(context, theme.getTextColor()));
        tipPaint.setColor(ContextCompat.getColor(context, theme.getSubTextColor()));
        bgPaint.setColor(ContextCompat.getColor(context, theme.getBgColor()));
    }

    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        // Removing the bitmap also removes a cover on screen, but leaves an ad page as it is.
        if (bitmap == null && extraPage != null && extraPage.type != PageInfo.PageType.AD) {
            extraPage = null;
        }
        pageView.postInvalidate();
    }

    public void updateBattery(int level) {
        batteryLevel = level;
        pageView.postInvalidate();
    }

    public void updateTime() {
        time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        pageView.postInvalidate();
    }

    // ---------------------------------------------------------------- 绘制

    void drawBackground(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), bgPaint);
    }

    /** 画当前页：加载中、出错、封面、广告页或正文页 */
    void drawCurrent(Canvas canvas) {
        drawBackground(canvas);
        int w = pageView.getWidth();
        int h = pageView.getHeight();
        PageInfo page = getCurPage();
        // Anything but an opened chapter with a page shows a centered message chosen by the
        // status.
        if (status != STATUS_FINISH || page == null) {
            String tip = status == STATUS_ERROR ? "加载失败，点击重试" : status == STATUS_EMPTY ? "没有章节" : "正在加载…";
            canvas.drawText(tip, (w - textPaint.measureText(tip)) / 2, h / 2f, textPaint);
            return;
        }
        // The cover bitmap fills the whole view and has no header or footer.
        if (page == extraPage && page.type == PageInfo.PageType.First && coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, null, new Rect(0, 0, w, h), null);
            return;
        }
        // 页眉：章节名
        float tipBaseline = marginHeight + tipHeight / 2f + tipPaint.getTextSize() / 2;
        canvas.drawText(DateUtils.convertText(page.title), marginWidth, tipBaseline, tipPaint);
        if (page.type != PageInfo.PageType.AD) {
            float textSize = textPaint.getTextSize();
            float lineGap = textSize / 2;
            // Lines are laid out as in paginate: each adds its paint's size and draws on that
            // baseline, then adds the line gap.
            float y = marginHeight + tipHeight;
            for (int i = 0; i < page.lines.size(); i++) {
                boolean isTitle = i < page.titleLines;
                TextPaint paint = isTitle ? titlePaint : textPaint;
                y += paint.getTextSize();
                canvas.drawText(page.lines.get(i), marginWidth, y, paint);
                y += lineGap;
                if (isTitle && i == page.titleLines - 1) {
                    y += textSize;
                }
            }
            if (page.isMarked()) {
                // 书签：右上角的小旗
                float left = w - marginWidth - dp(12);
                canvas.drawRect(new RectF(left, 0, left + dp(12), dp(20)), textPaint);
            }
        }
        // 页脚：电量、时间、页码
        float footBaseline = h - bannerHeight() - marginHeight - tipHeight / 2f + tipPaint.getTextSize() / 2;
        int bw = dp(20);
        int bh = dp(10);
        float top = footBaseline - bh;
        Paint.Style style = tipPaint.getStyle();
        tipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(marginWidth, top, marginWidth + bw, top + bh, tipPaint);
        tipPaint.setStyle(Paint.Style.FILL);
        // The fill width scales with the level; at 50 it fills half of the inner width, which is
        // the outline width less 4 dp.
        canvas.drawRect(marginWidth + dp(2), top + dp(2), marginWidth + dp(2) + (bw - dp(4)) * batteryLevel / 100f, top + bh - dp(2), tipPaint);
        // The paint's original style is restored, since tipPaint also draws the header and the
        // time.
        tipPaint.setStyle(style);
        canvas.drawText(time, marginWidth + bw + dp(8), footBaseline, tipPaint);
        // Ad pages show no page number; for other pages it is 1-based, for example 3/12.
        if (page.type != PageInfo.PageType.AD && curPages != null) {
            String num = (page.position + 1) + "/" + curPages.size();
            canvas.drawText(num, w - marginWidth - tipPaint.measureText(num), footBaseline, tipPaint);
        }
    }

    // ---------------------------------------------------------------- 记录与关闭

    /** 简繁转换前：保存记录，丢掉已分页的内容，回到加载状态（随后阅读页会再次 loadBook） */
    public void resetForConvert(boolean isCollected) {
        saveRecord(isCollected);
        chapterPages.clear();
        curPages = null;
        extraPage = null;
        status = STATUS_LOADING;
        pageView.postInvalidate();
    }

    /**
     * 写阅读记录（最近阅读列表显示它），下次打开时从这里恢复。
     */
    public void saveRecord(boolean isCollected) {
        if (collBook == null || categories.isEmpty()) {
            return;
        }
        // An existing record is updated in place, so a book keeps one reading record.
        BookRecordBean record = BookRecordRepository.getInstance().getBookRecord(collBook.getBookId());
        if (record == null) {
            record = new BookRecordBean();
        }
        record.setBookId(collBook.getBookId());
        record.setBookName(collBook.getTitle());
        record.setAuthor(collBook.getAuthor());
        record.setCover(collBook.getCover());
        record.setChapter(chapterPos);
        record.setChapterTitle(categories.get(chapterPos).getTitle());
        record.setPagePos(pagePos);
        record.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        BookRecordRepository.getInstance().saveBookRecord(record);
        if (isCollected) {
            // 书架显示读到第几章
            collBook.setLastReadChapter(chapterPos);
            CollBookRepository.getInstance().saveCollBook(collBook);
        }
    }

    public void closeBook() {
        // The listener is dropped first so that no callback reaches a closed reading page.
        pageListener = null;
        chapterPages.clear();
        categories.clear();
        curPages = null;
        extraPage = null;
        coverBitmap = null;
        collBook = null;
    }
}
