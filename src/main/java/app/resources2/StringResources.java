/*
 * Holds int resource identifiers as public static final constants, one per string name, with no
 * methods or behaviour of its own. Most fields are compile-time constants, so the compiler copies
 * their values into any class that reads them, and a changed value reaches that class only after
 * it is recompiled. The two fields assigned in the static block are not constants in that sense:
 * other classes read them at run time, and that read triggers initialization of this class. The
 * values rise strictly in declaration order, with no duplicates.
 */
package app.resources2;

/**
 * Helper class containing the String Resources.
 */
@SuppressWarnings("unused")
public final class StringResources {
    /**
     * Values from here through abc_toolbar_collapse_description run consecutively, from 2131558400
     * to 2131558426, one step per field.
     */
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_up_description = 2131558401;
    public static final int abc_action_menu_overflow_description = 2131558402;
    public static final int abc_action_mode_done = 2131558403;
    public static final int abc_activity_chooser_view_see_all = 2131558404;
    public static final int abc_activitychooserview_choose_application = 2131558405;
    public static final int abc_capital_off = 2131558406;
    public static final int abc_capital_on = 2131558407;
    public static final int abc_menu_alt_shortcut_label = 2131558408;
    public static final int abc_menu_ctrl_shortcut_label = 2131558409;
    public static final int abc_menu_delete_shortcut_label = 2131558410;
    public static final int abc_menu_enter_shortcut_label = 2131558411;
    public static final int abc_menu_function_shortcut_label = 2131558412;
    public static final int abc_menu_meta_shortcut_label = 2131558413;
    public static final int abc_menu_shift_shortcut_label = 2131558414;
    public static final int abc_menu_space_shortcut_label = 2131558415;
    public static final int abc_menu_sym_shortcut_label = 2131558416;
    public static final int abc_prepend_shortcut_label = 2131558417;
    public static final int abc_search_hint = 2131558418;
    public static final int abc_searchview_description_clear = 2131558419;
    public static final int abc_searchview_description_query = 2131558420;
    public static final int abc_searchview_description_search = 2131558421;
    public static final int abc_searchview_description_submit = 2131558422;
    public static final int abc_searchview_description_voice = 2131558423;
    public static final int abc_shareactionprovider_share_with = 2131558424;
    public static final int abc_shareactionprovider_share_with_application = 2131558425;
    public static final int abc_toolbar_collapse_description = 2131558426;
    /**
     * The sequence jumps here from 2131558426 to 2131558430, and it skips again later (2131558442
     * to 2131558451, 2131558497 to 2131558507, 2131558521 to 2131558629), so neighbouring fields
     * cannot be assumed to differ by one.
     */
    public static final int appbar_scrolling_view_behavior = 2131558430;
    public static final int bottom_sheet_behavior = 2131558434;
    public static final int character_counter_content_description = 2131558438;
    public static final int character_counter_overflowed_content_description = 2131558439;
    public static final int character_counter_pattern = 2131558440;
    public static final int chip_text = 2131558441;
    public static final int clear_text_end_icon_content_description = 2131558442;
    public static final int error_icon_content_description = 2131558451;
    public static final int expand_button_title = 2131558452;
    public static final int exposed_dropdown_menu_content_description = 2131558453;
    public static final int fab_transformation_scrim_behavior = 2131558454;
    public static final int fab_transformation_sheet_behavior = 2131558455;
    public static final int hide_bottom_view_on_scroll_behavior = 2131558457;
    public static final int icon_content_description = 2131558458;
    /**
     * The 34 fields from here to mtrl_picker_toggle_to_year_selection are consecutive, 2131558464
     * through 2131558497.
     */
    public static final int mtrl_badge_numberless_content_description = 2131558464;
    public static final int mtrl_chip_close_icon_content_description = 2131558465;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131558466;
    public static final int mtrl_picker_a11y_next_month = 2131558467;
    public static final int mtrl_picker_a11y_prev_month = 2131558468;
    public static final int mtrl_picker_announce_current_selection = 2131558469;
    public static final int mtrl_picker_cancel = 2131558470;
    public static final int mtrl_picker_confirm = 2131558471;
    public static final int mtrl_picker_date_header_selected = 2131558472;
    public static final int mtrl_picker_date_header_title = 2131558473;
    public static final int mtrl_picker_date_header_unselected = 2131558474;
    public static final int mtrl_picker_day_of_week_column_header = 2131558475;
    public static final int mtrl_picker_invalid_format = 2131558476;
    public static final int mtrl_picker_invalid_format_example = 2131558477;
    public static final int mtrl_picker_invalid_format_use = 2131558478;
    public static final int mtrl_picker_invalid_range = 2131558479;
    public static final int mtrl_picker_navigate_to_year_description = 2131558480;
    public static final int mtrl_picker_out_of_range = 2131558481;
    public static final int mtrl_picker_range_header_only_end_selected = 2131558482;
    public static final int mtrl_picker_range_header_only_start_selected = 2131558483;
    public static final int mtrl_picker_range_header_selected = 2131558484;
    public static final int mtrl_picker_range_header_title = 2131558485;
    public static final int mtrl_picker_range_header_unselected = 2131558486;
    public static final int mtrl_picker_save = 2131558487;
    public static final int mtrl_picker_text_input_date_hint = 2131558488;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131558489;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131558490;
    public static final int mtrl_picker_text_input_day_abbr = 2131558491;
    public static final int mtrl_picker_text_input_month_abbr = 2131558492;
    public static final int mtrl_picker_text_input_year_abbr = 2131558493;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131558494;
    public static final int mtrl_picker_toggle_to_day_selection = 2131558495;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131558496;
    public static final int mtrl_picker_toggle_to_year_selection = 2131558497;
    public static final int password_toggle_content_description = 2131558507;
    public static final int path_password_eye = 2131558508;
    public static final int path_password_eye_mask_strike_through = 2131558509;
    public static final int path_password_eye_mask_visible = 2131558510;
    public static final int path_password_strike_through = 2131558511;
    public static final int search_menu_title = 2131558513;
    /**
     * These two are blank finals assigned in the static block below, so they are not constant
     * expressions: they cannot serve as switch case labels, and callers do not get their values
     * inlined.
     */
    public static final int select_hours;
    public static final int select_minutes;
    public static final int status_bar_notification_info_overflow = 2131558518;
    public static final int summary_collapsed_preference_list = 2131558521;
    public static final int time_picker_header_text = 2131558629;
    public static final int time_picker_hour_label = 2131558630;
    public static final int time_picker_input_error = 2131558631;
    public static final int time_picker_minute_label = 2131558632;
    public static final int time_picker_prompt_label = 2131558633;
    /**
     * These are the two highest values in the class. Field names run in alphabetical order and
     * values in ascending order, and the two orders agree throughout, so a field inserted by name
     * needs a value between its neighbours to keep that.
     */
    public static final int v7_preference_off = 2131558636;
    public static final int v7_preference_on = 2131558637;

    static {
        // 2131558515 and 2131558516 fall between search_menu_title (2131558513) and
        // status_bar_notification_info_overflow (2131558518), which keeps the list ascending. Each
        // blank final must be assigned exactly once here, or the class does not compile.
        select_hours = 2131558515;
        select_minutes = 2131558516;
    }
}
