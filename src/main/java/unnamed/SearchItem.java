package unnamed;

/**
 * One search suggestion: a program or a video, with its id in title, its image in url and its
 * display name in label.
 */
public class SearchItem {
    public enum ItemType { PROGRAM, VIDEO, OTHER }

    public ItemType type = ItemType.OTHER;
    public String title;
    public String url;
    public String label;
}
