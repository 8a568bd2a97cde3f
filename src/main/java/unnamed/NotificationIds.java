package unnamed;

/**
 * Layout resource identifiers for notification templates. The three assigned in the static block
 * are not compile-time constants, so callers read them at run time and cannot use them as switch
 * case labels.
 */
public final class NotificationIds {
    public static final int notification_action;
    public static final int notification_action_tombstone;
    public static final int notification_template_custom_big;
    public static final int notification_template_icon_group = 2131492990;
    public static final int notification_template_part_chronometer = 2131492994;
    public static final int notification_template_part_time = 2131492995;

    static {
        notification_action = 2131492981;
        notification_action_tombstone = 2131492982;
        notification_template_custom_big = 2131492989;
    }
}
