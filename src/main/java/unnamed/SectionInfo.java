package unnamed;

import java.util.ArrayList;

/**
 * A detail box: its type and the videos or programs of its pages.
 */
public class SectionInfo {
    public int type;
    public ArrayList items;
}
