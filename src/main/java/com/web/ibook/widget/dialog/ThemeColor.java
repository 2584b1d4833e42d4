/*
 * Maps each reading theme to its colour and icon resource ids. Settings store a theme by its
 * ordinal, and ReadSettingDialog turns that number back with values()[index], so reordering or
 * inserting constants changes which theme a saved number means. Several getters return the same
 * field under another name.
 */
package com.web.ibook.widget.dialog;

import com.novel.qingyan.purchase.R;

/**
 * 阅读主题。values()[0] 是夜间，[1] 是日间（目录、书签列表也按这个顺序取色），其余是可选的日间底色；
 * ReadSettings.getBackground() 保存的是这里的序号（默认 3）。所有值都是资源 id。
 */
public enum ThemeColor {
    /**
     * The arguments are, in order: background, text, secondary text and selected colours, then the
     * ascending and descending icons.
     */
    NIGHT(R.color.read_bg_night, R.color.read_text_night, R.color.read_subtext_night, R.color.read_selected_night,
            R.mipmap.ic_asc_night, R.mipmap.ic_desc_night),
    DAY(R.color.read_bg_day, R.color.read_text_day, R.color.read_subtext_day, R.color.read_selected_day,
            R.mipmap.ic_asc_day, R.mipmap.ic_desc_day),
    /**
     * The extra day backgrounds reuse the day selected colour and icons; only their background,
     * text and secondary text colours differ.
     */
    GREEN(R.color.read_bg_green, R.color.read_text_green, R.color.read_subtext_green, R.color.read_selected_day,
            R.mipmap.ic_asc_day, R.mipmap.ic_desc_day),
    YELLOW(R.color.read_bg_yellow, R.color.read_text_yellow, R.color.read_subtext_yellow, R.color.read_selected_day,
            R.mipmap.ic_asc_day, R.mipmap.ic_desc_day),
    BLUE(R.color.read_bg_blue, R.color.read_text_blue, R.color.read_subtext_blue, R.color.read_selected_day,
            R.mipmap.ic_asc_day, R.mipmap.ic_desc_day);

    private final int bgColor;
    private final int textColor;
    private final int subTextColor;
    private final int selectedColor;
    private final int ascIcon;
    private final int descIcon;

    ThemeColor(int bgColor, int textColor, int subTextColor, int selectedColor, int ascIcon, int descIcon) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.subTextColor = subTextColor;
        this.selectedColor = selectedColor;
        this.ascIcon = ascIcon;
        this.descIcon = descIcon;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSubTextColor() {
        return subTextColor;
    }

    /** 目录中当前章节的颜色 */
    public int getSelectedColor() {
        return selectedColor;
    }

    /** 目录中其他章节的颜色 */
    public int getNormalColor() {
        // Same resource as getTextColor; getPageBg below likewise returns the same resource as
        // getBgColor.
        return textColor;
    }

    /** 不开护眼时盖在页面上的底色 */
    public int getPageBg() {
        return bgColor;
    }

    /** 护眼模式的暖色遮罩 */
    public int getEyeProtectBg() {
        // One resource for every theme rather than a per-theme field.
        return R.color.read_eye_protect;
    }

    public int getAscIcon() {
        return ascIcon;
    }

    public int getDescIcon() {
        return descIcon;
    }
}
