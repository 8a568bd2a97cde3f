/*
 * Constant integer ids named after notification and material colors.
 */
package unnamed;

public final class NotificationResourceIds
{
    public static final int notification_action_color_filter = 2131099862;
    public static final int notification_icon_bg_color = 2131099863;
    public static final int ripple_material_light = 2131099883;
    public static final int secondary_text_default_material_light = 2131099887;
}
