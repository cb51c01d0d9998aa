package co.solvaza.library.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int default_dialog_in = 2130771996;
        public static int default_dialog_out = 2130771997;
        public static int slide_down = 2130772029;
        public static int slide_from_left = 2130772031;
        public static int slide_from_right = 2130772032;
        public static int slide_to_left = 2130772033;
        public static int slide_to_right = 2130772034;
        public static int slide_up = 2130772035;
        public static int stay = 2130772037;
    }

    public static final class attr {
        public static int htmlText = 2130969524;
        public static int initColor = 2130969554;
    }

    public static final class bool {
        public static int is_tablet = 2131034123;
    }

    public static final class color {
        public static int black = 2131099723;
        public static int black_blur = 2131099733;
        public static int color_blue = 2131099772;
        public static int gray_dark = 2131100131;
        public static int gray_light = 2131100132;
        public static int main_color_white = 2131100649;
        public static int purple = 2131100981;
        public static int red = 2131100987;
        public static int red_blur = 2131100988;
        public static int subscription_terms_color = 2131101022;
        public static int transparent = 2131101046;
    }

    public static final class dimen {
        public static int banner_height = 2131165276;
        public static int default_padding = 2131165314;
        public static int default_text_size = 2131165315;
        public static int double_padding = 2131165366;
        public static int ic_size = 2131165631;
        public static int input_height = 2131165632;
        public static int min_height_ds_item = 2131166086;
        public static int nav_ic_size = 2131166306;
        public static int small_padding = 2131166336;
        public static int small_text_size = 2131166337;
        public static int text_view_size_1 = 2131166364;
        public static int text_view_size_10 = 2131166365;
        public static int text_view_size_11 = 2131166366;
        public static int text_view_size_12 = 2131166367;
        public static int text_view_size_2 = 2131166368;
        public static int text_view_size_3 = 2131166369;
        public static int text_view_size_4 = 2131166370;
        public static int text_view_size_5 = 2131166371;
        public static int text_view_size_6 = 2131166372;
        public static int text_view_size_7 = 2131166373;
        public static int text_view_size_8 = 2131166374;
        public static int text_view_size_9 = 2131166375;
    }

    public static final class id {
        public static int btnShareThisApp = 2131362091;
        public static int btn_close = 2131362100;
        public static int descriptionTextView = 2131362256;
        public static int endSkuView = 2131362351;
        public static int iconImage = 2131362919;
        public static int img_background = 2131362944;
        public static int layout = 2131363332;
        public static int listSetingView = 2131363390;
        public static int listView = 2131363391;
        public static int loadingTitleTextView = 2131363465;
        public static int nameTextView = 2131363744;
        public static int priceTextView = 2131363854;
        public static int privacyPolicyTextView = 2131363855;
        public static int progressView = 2131363856;
        public static int skuIcon = 2131364026;
        public static int skuTextView = 2131364027;
        public static int spin_kit = 2131364048;
        public static int subscriptionTermsTextView = 2131364098;
        public static int subscriptionTermsView = 2131364099;
        public static int termAndConditionsTextView = 2131364135;
        public static int termTextView = 2131364136;
        public static int tvPrivacy = 2131364420;
        public static int tvTerm = 2131364475;
    }

    public static final class integer {
        public static int ripple_duration = 2131427409;
    }

    public static final class layout {
        public static int item_purchase_store = 2131558945;
        public static int item_setting = 2131558947;
        public static int loading_view = 2131559052;
        public static int loading_view_ds = 2131559053;
        public static int setting_fragment = 2131559218;
        public static int store_fragment = 2131559220;
        public static int subcription_terms_view = 2131559223;
    }

    public static final class styleable {
        public static int AppImageView_initColor;
        public static int AppTextView_htmlText;
        public static int[] AppImageView = {R.attr.initColor};
        public static int[] AppTextView = {R.attr.htmlText};
    }
}
