package co.solvaza.library;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int slide_down = 2130772029;
        public static int slide_from_left = 2130772031;
        public static int slide_from_right = 2130772032;
        public static int slide_to_left = 2130772033;
        public static int slide_to_right = 2130772034;
        public static int slide_up = 2130772035;
        public static int stay = 2130772037;
    }

    public static final class drawable {
        public static int bg_layout_ds = 2131231212;
        public static int direct_store_item_highlight = 2131231536;
        public static int direct_store_item_normal_background = 2131231537;
        public static int ic_btn_close = 2131231983;
    }

    public static final class id {
        public static int btn_close = 2131362100;
        public static int img_background = 2131362944;
        public static int layout = 2131363332;
        public static int loadingTitleTextView = 2131363465;
        public static int progressView = 2131363856;
        public static int spin_kit = 2131364048;
    }

    public static final class layout {
        public static int loading_view = 2131559052;
        public static int loading_view_ds = 2131559053;
    }

    public static final class xml {
        public static int network_security_config = 2132213777;
    }
}
