/*
 * Holds integer identifiers as public static final fields, one per named button, fast-scroll,
 * item-touch-helper and notification dimension; callers read the fields directly and the class has
 * no methods.
 */
package app.resources;

public final class DimenIds {
    /**
     * Initialized with a constant expression, so javac copies this value into every class that
     * reads it, and those readers must be recompiled if it changes.
     */
    public static final int compat_button_inset_horizontal_material=0x7f060059;
    public static final int compat_button_inset_vertical_material=0x7f06005a;
    public static final int compat_button_padding_horizontal_material=0x7f06005b;
    public static final int compat_button_padding_vertical_material=0x7f06005c;
    public static final int compat_control_corner_material=0x7f06005d;
    public static final int compat_notification_large_icon_max_height=0x7f06005e;
    public static final int compat_notification_large_icon_max_width=0x7f06005f;
    /**
     * Left blank and assigned in the static block, so unlike the initialized fields this is not a
     * compile-time constant: readers fetch it at run time, and it cannot be a switch case label.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f060098;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f060099;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f06009a;
    public static final int notification_action_icon_size=0x7f0600cb;
    public static final int notification_action_text_size=0x7f0600cc;
    public static final int notification_big_circle_margin=0x7f0600cd;
    public static final int notification_content_margin_start=0x7f0600ce;
    public static final int notification_large_icon_height=0x7f0600cf;
    public static final int notification_large_icon_width=0x7f0600d0;
    public static final int notification_main_column_padding_top=0x7f0600d1;
    public static final int notification_media_narrow_margin=0x7f0600d2;
    public static final int notification_right_icon_size=0x7f0600d3;
    public static final int notification_right_side_padding_top=0x7f0600d4;
    public static final int notification_small_icon_background_padding=0x7f0600d5;
    public static final int notification_small_icon_size_as_large=0x7f0600d6;
    public static final int notification_subtext_size=0x7f0600d7;
    public static final int notification_top_pad=0x7f0600d8;
    public static final int notification_top_pad_large_text=0x7f0600d9;

    static {
        // Every blank final must be assigned exactly once here, or the class fails to compile.
        fastscroll_default_thickness=0x7f06008e;
        fastscroll_margin=0x7f06008f;
        fastscroll_minimum_range=0x7f060090;
    }
}
