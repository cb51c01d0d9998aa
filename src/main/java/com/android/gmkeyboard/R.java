package com.android.gmkeyboard;

public final class R {
    private R() {}

    public static final class attr {

        public static int code = 2130968872;
        public static int horizontalGap = 2130969520;
        public static int isRepeatable = 2130969564;
        public static int keyEdgeFlags = 2130969598;
        public static int keyIcon = 2130969599;
        public static int keyLabel = 2130969600;
        public static int keyTextSize = 2130969602;
        public static int keyWidth = 2130969603;
        public static int popupCharacters = 2130969952;
        public static int popupKeyboard = 2130969953;
        public static int state_long_pressable = 2130970164;
        public static int topSmallNumber = 2130970359;
    }

    public static final class color {

        public static int color_warning = 2131099801;
        public static int keyboard_background_primary = 2131100175;
        public static int keyboard_background_primary_dark = 2131100176;
        public static int keyboard_bg_action_color = 2131100177;
        public static int keyboard_bg_action_color_night = 2131100178;
        public static int keyboard_bg_attribute_color = 2131100179;
        public static int keyboard_bg_attribute_color_dark = 2131100180;
        public static int keyboard_bg_change_color = 2131100181;
        public static int keyboard_bg_item_grey = 2131100182;
        public static int keyboard_bg_item_grey_dark = 2131100183;
        public static int keyboard_bg_normal_color = 2131100184;
        public static int keyboard_bg_normal_stroke_color = 2131100185;
        public static int keyboard_button_primary = 2131100186;
        public static int keyboard_button_primary_dark = 2131100187;
        public static int keyboard_description_color = 2131100188;
        public static int keyboard_description_color_dark = 2131100189;
        public static int keyboard_hint_color = 2131100190;
        public static int keyboard_hint_color_dark = 2131100191;
        public static int keyboard_item_action_color = 2131100192;
        public static int keyboard_secondary_green = 2131100193;
        public static int keyboard_secondary_green_dark = 2131100194;
        public static int keyboard_text_primary = 2131100197;
        public static int keyboard_text_primary_dark = 2131100198;
        public static int system_accent1_10 = 2131101031;
        public static int system_accent1_400 = 2131101032;
        public static int system_accent1_900 = 2131101033;
        public static int system_key_support = 2131101034;
    }

    public static final class dimen {

        public static int dragselect_hotspot_height = 2131165367;
        public static int emoji_item_size = 2131165378;
        public static int emoji_palette_btn_size = 2131165379;
        public static int emoji_text_size = 2131165399;
        public static int key_action_radius = 2131165636;
        public static int key_height = 2131165637;
        public static int key_height_large = 2131165638;
        public static int key_height_small = 2131165639;
        public static int key_margin = 2131165640;
        public static int key_normal_radius = 2131165641;
        public static int keyboard_dimen_2dp = 2131165642;
        public static int keyboard_dimen_4dp = 2131165643;
        public static int keyboard_dimen_8dp = 2131165644;
        public static int keyboard_dimen_font_10sp = 2131165645;
        public static int keyboard_text_size = 2131165646;
        public static int label_text_size = 2131165647;
        public static int normal_margin = 2131166307;
        public static int popup_max_move_distance = 2131166325;
        public static int preview_text_size = 2131166331;
        public static int toolbar_height = 2131166376;
        public static int toolbar_icon_height = 2131166377;
        public static int top_small_number_margin_height = 2131166386;
        public static int top_small_number_margin_width = 2131166387;
        public static int vertical_correction = 2131166394;
    }

    public static final class drawable {

        public static int ic_keyboard_arrow_right = 2131232108;
        public static int ic_keyboard_backspace = 2131232109;
        public static int ic_keyboard_caps = 2131232111;
        public static int ic_keyboard_caps_outline = 2131232112;
        public static int ic_keyboard_caps_underlined = 2131232113;
        public static int ic_keyboard_emoji_emotions = 2131232114;
        public static int ic_keyboard_enter = 2131232115;
        public static int ic_keyboard_search = 2131232121;
        public static int ic_keyboard_send = 2131232122;
        public static int keyboard_bg_action = 2131232329;
        public static int keyboard_bg_attribute = 2131232330;
        public static int keyboard_bg_change = 2131232331;
        public static int keyboard_bg_focused = 2131232332;
        public static int keyboard_bg_key_pressed = 2131232333;
        public static int keyboard_bg_mini = 2131232334;
        public static int keyboard_bg_mini_selected = 2131232335;
        public static int keyboard_bg_mini_selector = 2131232336;
        public static int keyboard_bg_normal = 2131232337;
        public static int keyboard_bg_space = 2131232338;
        public static int keyboard_bg_space_normal = 2131232339;
        public static int keyboard_bg_space_pressed = 2131232340;
        public static int keyboard_ic_setting = 2131232341;
    }

    public static final class id {

        public static int button_background_shape = 2131362107;
        public static int button_background_stroke = 2131362108;
        public static int mini_keyboard_view = 2131363705;
        public static int space_normal = 2131364042;
        public static int space_pressed = 2131364043;
    }

    public static final class layout {

        public static int item_keyboard_main = 2131558911;
        public static int keyboard_main_mini = 2131558970;
    }

    public static final class string {

        public static int keycode_delete = 2132018226;
        public static int keycode_enter = 2132018227;
        public static int keycode_mode_change = 2132018228;
        public static int keycode_shift = 2132018229;
    }

    public static final class style {

        public static int MainKeyboard = 2132083054;
        public static int MainKeyboardView = 2132083055;
        public static int MyKeyboardViewPopup = 2132083090;
    }

    public static final class styleable {

        public static int[] GmKeyboard = new int[]{2130969520, 2130969603};
        public static int GmKeyboard_horizontalGap = 0;
        public static int GmKeyboard_keyWidth = 1;
        public static int[] GmKeyboardView = new int[]{2130969602};
        public static int GmKeyboardView_keyTextSize = 0;
        public static int[] GmKeyboard_Key = new int[]{
                2130968872, 2130969564, 2130969598, 2130969599, 2130969600,
                2130969952, 2130969953, 2130970359};
        public static int GmKeyboard_Key_code = 0;
        public static int GmKeyboard_Key_isRepeatable = 1;
        public static int GmKeyboard_Key_keyEdgeFlags = 2;
        public static int GmKeyboard_Key_keyIcon = 3;
        public static int GmKeyboard_Key_keyLabel = 4;
        public static int GmKeyboard_Key_popupCharacters = 5;
        public static int GmKeyboard_Key_popupKeyboard = 6;
        public static int GmKeyboard_Key_topSmallNumber = 7;
        public static int[] KeyboardViewPreviewState = new int[]{
                2130970164};
        public static int KeyboardViewPreviewState_state_long_pressable = 0;
    }

    public static final class xml {

        public static int keys_letters_qwerty = 2132213771;
        public static int keys_number = 2132213772;
        public static int keys_popup_template = 2132213773;
        public static int keys_symbols = 2132213774;
        public static int keys_symbols_shift = 2132213775;
    }
}
