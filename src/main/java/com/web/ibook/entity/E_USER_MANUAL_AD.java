/*
 * Fixed catalogue of in-app help entries, written in Chinese, that a help screen can list in
 * declaration order. Each constant supplies its own getType, getTitle and getContent, and the type
 * code separates a heading (TYPE_TITLE) from a question entry (TYPE_CONTENT). Each question entry
 * repeats its question as the first line of its content, followed by a blank line and then the
 * answer, so the content can be shown without the title.
 */
package com.web.ibook.entity;

public enum E_USER_MANUAL_AD {

    /**
     * The only constant typed TYPE_TITLE. Its content is the empty string, so only its title
     * carries text.
     */
    CONTENT {
        @Override
        public int getType() {
            return TYPE_TITLE;
        }

        @Override
        public String getTitle() {
            return "内容问题";
        }

        @Override
        public String getContent() {
            return "";
        }
    },
    /**
     * This is the first question entry. Like each TYPE_CONTENT constant below, its content begins
     * with the title text and a "\n\n" separator.
     */
    CONTENT_3 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何调整亮度？";
        }

        @Override
        public String getContent() {
            return "如何调整亮度？\n\n您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击亮度标志即可开始调整亮度。";
        }
    },
    CONTENT_4 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何调整字体大小？";
        }

        @Override
        public String getContent() {
            return "如何调整字体大小？\n\n您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击设置标志即可进入调整字体大小界面。";
        }
    },
    CONTENT_5 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何进入夜间模式？";
        }

        @Override
        public String getContent() {
            return "如何进入夜间模式？\n\n您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击夜间标志即可进入夜间阅读模式。再次点击即可切回日间模式。";
        }
    },
    CONTENT_6 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何切换简体/繁体？";
        }

        @Override
        public String getContent() {
            return "如何切换简体/繁体？\n\n您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，页面右上方有个繁字标志，点击即可切换繁体进行阅读。再次点击即可切回简体。";
        }
    },
    CONTENT_7 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "为什么连载的书籍没有更新？";
        }

        @Override
        public String getContent() {
            return "为什么连载的书籍没有更新？\n\n连载小说的更新取决于作者，轻言会在作者更新最新章节后立尽快上线新的章节，如果发现作者长时间没有更新，可点击反馈按钮给我们反馈，我们会尽力催促的。";
        }
    },
    CONTENT_8 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何进行用户反馈？";
        }

        @Override
        public String getContent() {
            return "如何进行用户反馈？\n\n您可以点击底部导航我的按钮进入我的页面，下滑找到反馈功能，点击反馈进入反馈界面，输入您想要反馈的内容并提交即可。您的反馈我们都会看到并及时回复，您的宝贵意见将能帮助我们将轻言做的更好。";
        }
    };

    /**
     * These are the type codes that getType returns. Callers compare against these values, so
     * changing a number changes how the existing entries are classified.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_DIV = 3;

    /**
     * Each constant overrides all three abstract methods, so a new constant must also implement
     * all three or the enum will not compile.
     */
    public abstract int getType();

    public abstract String getTitle();

    public abstract String getContent();
}
