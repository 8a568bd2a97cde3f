package unnamed;

/** One LeftMenuAdapter row: label is the title, count the icon's drawable id. */
public class TextCount {
    public String label;
    public int count;
}
