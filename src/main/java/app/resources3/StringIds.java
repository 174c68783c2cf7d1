/*
 * Maps string names to fixed int ids. Some are constants set at declaration, which callers copy in
 * when they are built. The others are blank finals, set once in the static block and read at run
 * time. Ids rise by one from 2131558400 to 2131558426, then jump to 2131558513 and 2131558518.
 */
package app.resources3;

/**
 * String resource ids.
 */
public final class StringIds {
  public static final int abc_action_bar_home_description = 2131558400;
  public static final int abc_action_bar_up_description;
  public static final int abc_action_menu_overflow_description = 2131558402;
  public static final int abc_action_mode_done = 2131558403;
  public static final int abc_activity_chooser_view_see_all;
  public static final int abc_activitychooserview_choose_application = 2131558405;
  public static final int abc_capital_off = 2131558406;
  public static final int abc_capital_on = 2131558407;
  /**
   * The ten fields from here to abc_prepend_shortcut_label are all blank finals, and the static
   * block gives them the unbroken run 2131558408 to 2131558417.
   */
  public static final int abc_menu_alt_shortcut_label;
  public static final int abc_menu_ctrl_shortcut_label;
  public static final int abc_menu_delete_shortcut_label;
  public static final int abc_menu_enter_shortcut_label;
  public static final int abc_menu_function_shortcut_label;
  public static final int abc_menu_meta_shortcut_label;
  public static final int abc_menu_shift_shortcut_label;
  public static final int abc_menu_space_shortcut_label;
  public static final int abc_menu_sym_shortcut_label;
  public static final int abc_prepend_shortcut_label;
  public static final int abc_search_hint = 2131558418;
  public static final int abc_searchview_description_clear = 2131558419;
  public static final int abc_searchview_description_query = 2131558420;
  public static final int abc_searchview_description_search;
  public static final int abc_searchview_description_submit = 2131558422;
  public static final int abc_searchview_description_voice = 2131558423;
  public static final int abc_shareactionprovider_share_with = 2131558424;
  public static final int abc_shareactionprovider_share_with_application = 2131558425;
  public static final int abc_toolbar_collapse_description = 2131558426;
  /**
   * The ids jump from 2131558426 to 2131558513; the final field, 2131558518, is the highest id
   * here.
   */
  public static final int search_menu_title = 2131558513;
  public static final int status_bar_notification_info_overflow = 2131558518;

  static {
    // Thirteen assignments, one per blank final above, each made once; these fields are not
    // compile-time constants, so a switch cannot use them as case labels.
    abc_action_bar_up_description = 2131558401;
    abc_activity_chooser_view_see_all = 2131558404;
    abc_menu_alt_shortcut_label = 2131558408;
    abc_menu_ctrl_shortcut_label = 2131558409;
    abc_menu_delete_shortcut_label = 2131558410;
    abc_menu_enter_shortcut_label = 2131558411;
    abc_menu_function_shortcut_label = 2131558412;
    abc_menu_meta_shortcut_label = 2131558413;
    abc_menu_shift_shortcut_label = 2131558414;
    abc_menu_space_shortcut_label = 2131558415;
    abc_menu_sym_shortcut_label = 2131558416;
    abc_prepend_shortcut_label = 2131558417;
    abc_searchview_description_search = 2131558421;
  }
}
