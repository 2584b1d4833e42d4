/*
 * Lists the rows of an in-app help page, where each constant supplies a title, a body text and a
 * row type. The rows cover recharge questions and reading-setting questions. Order matters because
 * values() returns the constants in declaration order: a TYPE_TITLE header, its TYPE_CONTENT
 * questions, a TYPE_DIV separator, then a second header and its questions. Header and divider rows
 * return an empty body, and the divider also returns an empty title, so only getType() tells the
 * row kinds apart. Each body repeats its question as the first line, followed by a blank line
 * before the answer.
 */
package com.web.ibook.entity;

public enum E_USER_MANUAL {

    /**
     * Section header row. Its body is empty, so code that shows content must allow for an empty
     * string.
     */
    GOLD() {
        @Override
        public String getTitle() {
            return "充值问题";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE_TITLE;
        }
    },
    GOLD_2() {
        @Override
        public String getTitle() {
            return "什么是轻言币？";
        }

        @Override
        public String getContent() {
            // The string joins the question, "\n\n" and the answer, so splitting on the first
            // blank line gets the question back.
            return "什么是轻言币？\n" +
                    "\n" +
                    "轻言币是轻言APP的虚拟货币，通过充值等方式可以获得，订阅轻言APP小说付费章节将根据章节字数扣减相应比例轻言币。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_3() {
        @Override
        public String getTitle() {
            return "如何获取轻言币？";
        }

        @Override
        public String getContent() {
            return "如何获取轻言币？\n" +
                    "\n" +
                    "轻言币可通过完成新人任务获得，充值时也会获得和赠送轻言币，系统会将您所获得的可用轻言币显示在个人信息的下面。与此同时，您可以通过“我的—我的钱包—赠送记录”查看您的轻言币获取信息。后续，我们将开放签到、完成每日任务等获取轻言币渠道。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_4() {
        @Override
        public String getTitle() {
            return "目前支持哪种充值方式？如何充值？";
        }

        @Override
        public String getContent() {
            return "目前支持哪种充值方式？如何充值？\n" +
                    "\n" +
                    "目前轻言APP支持通过Google Pay方式充值，您可以通过“我的—我要充值”进入充值界面。";
        }


        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_5() {
        @Override
        public String getTitle() {
            return "充值后账号轻言币未到账怎么办？";
        }

        @Override
        public String getContent() {
            return "充值后账号轻言币未到账怎么办？\n" +
                    "\n" +
                    "如果您使用Google Pay方式支付完成后，轻言币未到账，请您稍等片刻。如果仍未到账，您可以通过“我的—反馈”界面联系我们，我们将尽快为您解决。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_6() {
        @Override
        public String getTitle() {
            return "为什么我的账户余额不见了？";
        }

        @Override
        public String getContent() {
            return "为什么我的账户余额不见了？\n" +
                    "\n" +
                    "目前轻言APP支持谷歌登陆和facebook登陆两种方式，通过谷歌登陆和通过facebook登陆对应的是两个不同的账号，不同账号之间的权益不可共用，您可以切换登陆方式查看，建议您始终保持一种登陆方式登陆。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_7() {
        @Override
        public String getTitle() {
            return "轻言章节付费标准是什么？";
        }

        @Override
        public String getContent() {
            // The rate exists only as literal text and no constant here backs it. By that rate, a
            // 2,000-character chapter costs 2 × 8 = 16 coins, so any change to pricing also needs
            // this text edited by hand.
            return "轻言章节付费标准是什么？\n" +
                    "\n" +
                    "轻言APP小说付费章节按字数收费，每千字8轻言币，不同章节字数不同，因而订阅所需的轻言币可能不同。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    /**
     * Separator between the two sections. Both strings are empty, so only the TYPE_DIV value marks
     * it.
     */
    DIV_1() {
        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE_DIV;
        }
    },

    /**
     * Header of the second section. Constants that follow it belong to this section until the list
     * ends.
     */
    CONTENT() {
        @Override
        public String getTitle() {
            return "内容问题";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE_TITLE;
        }
    },
    /**
     * The number suffixes skip values and have no effect; ordinal() and list position come only
     * from where a constant is declared.
     */
    CONTENT_3() {
        @Override
        public String getTitle() {
            return "如何调整亮度？";
        }

        @Override
        public String getContent() {
            return "如何调整亮度？\n" +
                    "\n" +
                    "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击亮度标志即可开始调整亮度。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    CONTENT_4() {
        @Override
        public String getTitle() {
            return "如何调整字体大小？";
        }

        @Override
        public String getContent() {
            return "如何调整字体大小？\n" +
                    "\n" +
                    "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击设置标志即可进入调整字体大小界面。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    CONTENT_5() {
        @Override
        public String getTitle() {
            return "如何进入夜间模式？";
        }

        @Override
        public String getContent() {
            return "如何进入夜间模式？\n" +
                    "\n" +
                    "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击夜间标志即可进入夜间阅读模式。再次点击即可切回日间模式。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    CONTENT_6() {
        @Override
        public String getTitle() {
            return "如何切换简体/繁体？";
        }

        @Override
        public String getContent() {
            return "如何切换简体/繁体？\n" +
                    "\n" +
                    "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，页面右上方有个繁字标志，点击即可切换繁体进行阅读。再次点击即可切回简体。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    CONTENT_7() {
        @Override
        public String getTitle() {
            return "为什么连载的书籍没有更新？";
        }

        @Override
        public String getContent() {
            return "为什么连载的书籍没有更新？\n" +
                    "\n" +
                    "连载小说的更新取决于作者，轻言会在作者更新最新章节后立尽快上线新的章节，如果发现作者长时间没有更新，可点击反馈按钮给我们反馈，我们会尽力催促的。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },

    CONTENT_8() {
        @Override
        public String getTitle() {
            return "如何进行用户反馈？";
        }

        @Override
        public String getContent() {
            return "如何进行用户反馈？\n" +
                    "\n" +
                    "您可以点击底部导航我的按钮进入我的页面，下滑找到反馈功能，点击反馈进入反馈界面，输入您想要反馈的内容并提交即可。您的反馈我们都会看到并及时回复，您的宝贵意见将能帮助我们将轻言做的更好。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    /**
     * This lone semicolon ends the constant list. Java requires it before the abstract methods and
     * fields that follow.
     */
    ;

    /**
     * Each constant must override every abstract method here or the enum does not compile. Adding
     * a method therefore means adding a body to all fifteen constants.
     */
    public abstract String getTitle();

    public abstract String getContent();

    /**
     * Plain int codes returned by getType(); each constant above returns exactly one of these
     * three values.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_DIV = 3;

    public abstract int getType();
}
