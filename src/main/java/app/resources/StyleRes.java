/*
 * Integer ids for style resources: one coordinator layout widget style plus the compat
 * notification text appearances and action styles, kept as compile-time constants so callers can
 * pass them wherever a style id is expected.
 */
package app.resources;

/**
 * Style resource ids.
 */
public final class StyleRes {
    public static final int Widget_Support_CoordinatorLayout = 2131624696;
    public static final int TextAppearance_Compat_Notification_Time = 2131624320;
    public static final int TextAppearance_Compat_Notification_Info = 2131624318;
    public static final int TextAppearance_Compat_Notification_Title = 2131624321;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624319;
    public static final int TextAppearance_Compat_Notification = 2131624317;
    public static final int Widget_Compat_NotificationActionContainer = 2131624592;
    public static final int Widget_Compat_NotificationActionText = 2131624593;
}
