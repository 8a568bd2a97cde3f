/*
 * Holds named integer attribute IDs as public static fields for lookup by name.
 */
package unnamed;

public final class AttrIds {
    public static final int alpha = 2130968617;
    /**
     * It is assigned in the static initializer rather than inline, so it is not a constant
     * variable in the Java sense and cannot serve as a switch case label.
     */
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130968798;
    public static final int fontProviderAuthority = 2130968800;
    public static final int fontProviderCerts = 2130968801;
    public static final int fontProviderFetchStrategy = 2130968802;
    public static final int fontProviderFetchTimeout = 2130968803;
    public static final int fontProviderPackage = 2130968804;
    public static final int fontProviderQuery = 2130968805;
    public static final int fontStyle = 2130968806;
    public static final int fontVariationSettings = 2130968807;
    public static final int fontWeight = 2130968808;
    public static final int keylines = 2130968858;
    public static final int layout_anchor = 2130968863;
    public static final int layout_anchorGravity = 2130968864;
    public static final int layout_behavior = 2130968865;
    public static final int layout_dodgeInsetEdges = 2130968868;
    public static final int layout_insetEdge = 2130968869;
    public static final int layout_keyline = 2130968870;
    public static final int statusBarBackground = 2130968981;
    public static final int ttcIndex = 2130969081;

    static {
        coordinatorLayoutStyle = 2130968746;
    }
}
