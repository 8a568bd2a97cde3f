/*
 * Holds named int identifiers, all public static final. Every value is distinct, and in
 * declaration order the values rise strictly, with gaps between some neighbours. Code refers to an
 * identifier through its field name, so the number itself only has to stay unique here.
 */
package unnamed;

/**
 * Fields with an initializer are compile-time constants, which javac copies into every class that
 * reads them. Changing a value here does not reach classes compiled against the old value until
 * they are rebuilt.
 */
public final class IdResources {
    public static final int action_bar = 2131296269;
    public static final int action_bar_activity_content = 2131296270;
    public static final int action_bar_container = 2131296271;
    public static final int action_bar_root = 2131296272;
    public static final int action_bar_spinner = 2131296273;
    public static final int action_bar_subtitle = 2131296274;
    public static final int action_bar_title = 2131296275;
    public static final int action_container = 2131296276;
    public static final int action_context_bar = 2131296277;
    public static final int action_divider = 2131296278;
    public static final int action_image = 2131296280;
    public static final int action_menu_divider = 2131296281;
    public static final int action_menu_presenter = 2131296282;
    public static final int action_mode_bar = 2131296283;
    public static final int action_mode_bar_stub = 2131296284;
    public static final int action_mode_close_button = 2131296285;
    public static final int action_text = 2131296287;
    public static final int actions = 2131296288;
    public static final int activity_chooser_view_content = 2131296289;
    public static final int add = 2131296290;
    public static final int alertTitle = 2131296293;
    public static final int async = 2131296298;
    public static final int blocking = 2131296308;
    public static final int bottom = 2131296309;
    public static final int buttonPanel = 2131296320;
    public static final int checkbox = 2131296333;
    public static final int chronometer = 2131296335;
    public static final int contentPanel = 2131296345;
    public static final int custom = 2131296350;
    public static final int customPanel = 2131296351;
    public static final int decor_content_parent = 2131296354;
    public static final int default_activity_button = 2131296355;
    public static final int edit_query = 2131296366;
    public static final int end = 2131296372;
    public static final int expand_activities_button = 2131296398;
    public static final int expanded_menu = 2131296399;
    public static final int forever = 2131296411;
    public static final int home = 2131296448;
    public static final int icon = 2131296460;
    public static final int icon_group = 2131296461;
    public static final int image = 2131296466;
    public static final int info = 2131296477;
    public static final int italic = 2131296479;
    public static final int left = 2131296486;
    public static final int line1 = 2131296493;
    public static final int line3 = 2131296494;
    public static final int listMode = 2131296495;
    public static final int list_item = 2131296497;
    public static final int message = 2131296527;
    public static final int multiply = 2131296533;
    public static final int none = 2131296540;
    public static final int normal = 2131296541;
    public static final int notification_background = 2131296543;
    public static final int notification_main_column = 2131296544;
    public static final int notification_main_column_container = 2131296545;
    public static final int parentPanel = 2131296558;
    public static final int progress_circular = 2131296581;
    public static final int progress_horizontal = 2131296582;
    public static final int radio = 2131296584;
    public static final int right = 2131296595;
    public static final int right_icon = 2131296599;
    public static final int right_side = 2131296600;
    public static final int screen = 2131296613;
    public static final int scrollIndicatorDown = 2131296615;
    public static final int scrollIndicatorUp = 2131296616;
    public static final int scrollView = 2131296617;
    public static final int search_badge = 2131296621;
    public static final int search_bar = 2131296622;
    public static final int search_button = 2131296623;
    public static final int search_close_btn = 2131296624;
    public static final int search_edit_frame = 2131296625;
    public static final int search_go_btn = 2131296626;
    public static final int search_mag_icon = 2131296627;
    public static final int search_plate = 2131296628;
    public static final int search_src_text = 2131296629;
    public static final int search_voice_btn = 2131296630;
    public static final int select_dialog_listview = 2131296635;
    public static final int shortcut = 2131296638;
    public static final int spacer = 2131296649;
    public static final int split_action_bar = 2131296650;
    public static final int src_atop = 2131296652;
    public static final int src_in = 2131296653;
    public static final int src_over = 2131296654;
    public static final int start = 2131296656;
    public static final int submenuarrow = 2131296664;
    public static final int submit_area = 2131296666;
    public static final int tabMode = 2131296678;
    public static final int tag_transition_group = 2131296680;
    public static final int text = 2131296685;
    public static final int text2 = 2131296686;
    public static final int textSpacerNoButtons = 2131296687;
    public static final int textSpacerNoTitle = 2131296688;
    public static final int time = 2131296698;
    public static final int title = 2131296701;
    public static final int titleDividerNoCustom = 2131296702;
    public static final int title_template = 2131296707;
    /**
     * toast_icon and toast_text are assigned in the static block instead, so they are not constant
     * expressions. Readers load them at run time, and the first read triggers this class's
     * initialization.
     */
    public static final int toast_icon;
    public static final int toast_root = 2131296710;
    public static final int toast_text;
    public static final int top = 2131296720;
    public static final int topPanel = 2131296721;
    public static final int uniform = 2131296789;
    public static final int up = 2131296792;
    public static final int wrap_content = 2131296818;

    static {
        toast_icon = 2131296708;
        toast_text = 2131296711;
    }
}
