package com.google.accompanist.drawablepainter;

public final class R {
  private R() {}

  // Color resources.
  public static final class color {
    public static int vector_tint_color = 2131101066;

    public static int vector_tint_theme_color = 2131101067;
  }

  // Id resources.
  public static final class id {
    public static int accessibility_custom_action_0 = 2131361827;

    public static int accessibility_custom_action_1 = 2131361828;

    public static int accessibility_custom_action_10 = 2131361829;

    public static int accessibility_custom_action_11 = 2131361830;

    public static int accessibility_custom_action_12 = 2131361831;

    public static int accessibility_custom_action_13 = 2131361832;

    public static int accessibility_custom_action_14 = 2131361833;

    public static int accessibility_custom_action_15 = 2131361834;

    public static int accessibility_custom_action_16 = 2131361835;

    public static int accessibility_custom_action_17 = 2131361836;

    public static int accessibility_custom_action_18 = 2131361837;

    public static int accessibility_custom_action_19 = 2131361838;

    public static int accessibility_custom_action_2 = 2131361839;

    public static int accessibility_custom_action_20 = 2131361840;

    public static int accessibility_custom_action_21 = 2131361841;

    public static int accessibility_custom_action_22 = 2131361842;

    public static int accessibility_custom_action_23 = 2131361843;

    public static int accessibility_custom_action_24 = 2131361844;

    public static int accessibility_custom_action_25 = 2131361845;

    public static int accessibility_custom_action_26 = 2131361846;

    public static int accessibility_custom_action_27 = 2131361847;

    public static int accessibility_custom_action_28 = 2131361848;

    public static int accessibility_custom_action_29 = 2131361849;

    public static int accessibility_custom_action_3 = 2131361850;

    public static int accessibility_custom_action_30 = 2131361851;

    public static int accessibility_custom_action_31 = 2131361852;

    public static int accessibility_custom_action_4 = 2131361853;

    public static int accessibility_custom_action_5 = 2131361854;

    public static int accessibility_custom_action_6 = 2131361855;

    public static int accessibility_custom_action_7 = 2131361856;

    public static int accessibility_custom_action_8 = 2131361857;

    public static int accessibility_custom_action_9 = 2131361858;

    public static int androidx_compose_ui_view_composition_context = 2131361946;

    public static int compose_view_saveable_id_tag = 2131362211;

    public static int consume_window_insets_tag = 2131362216;

    public static int hide_in_inspector_tag = 2131362791;

    public static int inspection_slot_table_set = 2131362951;

    public static int wrapped_composition_tag = 2131364722;
  }

  // String resources.
  public static final class string {
    public static int close_drawer = 2132017410;

    public static int close_sheet = 2132017411;

    public static int default_error_message = 2132017505;

    public static int default_popup_window_title = 2132017507;

    public static int dropdown_menu = 2132017537;

    public static int in_progress = 2132018179;

    public static int indeterminate = 2132018202;

    public static int navigation_menu = 2132018516;

    public static int not_selected = 2132018548;

    public static int off = 2132018567;

    public static int on = 2132018578;

    public static int range_end = 2132018662;

    public static int range_start = 2132018663;

    public static int selected = 2132018751;

    public static int tab = 2132018859;

    public static int template_percent = 2132018869;
  }

  // Style resources.
  public static final class style {
    public static int DialogWindowTheme = 2132083001;
  }
}
