package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131231568;
        public static final int umeng_socialize_btn_bg = 2131231569;
        public static final int umeng_socialize_copy = 2131231570;
        public static final int umeng_socialize_copyurl = 2131231571;
        public static final int umeng_socialize_delete = 2131231572;
        public static final int umeng_socialize_edit_bg = 2131231573;
        public static final int umeng_socialize_menu_default = 2131231575;
        public static final int umeng_socialize_more = 2131231576;
        public static final int umeng_socialize_share_music = 2131231579;
        public static final int umeng_socialize_share_video = 2131231580;
        public static final int umeng_socialize_share_web = 2131231581;
    }

    public static final class id {
        private id() {
        }

        public static final int progress_bar_parent = 2131297722;
        public static final int root = 2131297902;
        public static final int socialize_image_view = 2131298048;
        public static final int socialize_text_view = 2131298049;
        public static final int umeng_back = 2131298899;
        public static final int umeng_del = 2131298900;
        public static final int umeng_image_edge = 2131298901;
        public static final int umeng_share_btn = 2131298902;
        public static final int umeng_share_icon = 2131298903;
        public static final int umeng_socialize_follow = 2131298904;
        public static final int umeng_socialize_follow_check = 2131298905;
        public static final int umeng_socialize_share_bottom_area = 2131298906;
        public static final int umeng_socialize_share_edittext = 2131298907;
        public static final int umeng_socialize_share_titlebar = 2131298908;
        public static final int umeng_socialize_share_word_num = 2131298909;
        public static final int umeng_socialize_titlebar = 2131298910;
        public static final int umeng_title = 2131298911;
        public static final int umeng_web_title = 2131298912;
        public static final int webView = 2131299008;
    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131493651;
        public static final int umeng_socialize_oauth_dialog = 2131493682;
        public static final int umeng_socialize_share = 2131493683;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886118;
        public static final int umeng_socialize_sharetodouban = 2131886732;
        public static final int umeng_socialize_sharetolinkin = 2131886733;
        public static final int umeng_socialize_sharetorenren = 2131886734;
        public static final int umeng_socialize_sharetosina = 2131886735;
        public static final int umeng_socialize_sharetotencent = 2131886736;
        public static final int umeng_socialize_sharetotwitter = 2131886737;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131952229;
        public static final int umeng_socialize_popup_dialog = 2131952506;
    }
}
