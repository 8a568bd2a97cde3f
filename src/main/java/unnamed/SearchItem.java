package unnamed;

/**
 * One search suggestion: a program or a video, with its display name in title, its id in url and
 * the name of its genre or program in label.
 */
public class SearchItem {
    public enum ItemType { PROGRAM, VIDEO, OTHER }

    public ItemType type = ItemType.OTHER;
    public String title;
    public String url;
    public String label;
}
