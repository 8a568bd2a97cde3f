package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A series (season) of a program: its id, name, thumbnails and number of episodes.
 */
public class Entry implements Serializable {
    public static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public ArrayList<String> thumbnails = new ArrayList<>();
    public int total;

    public int count() {
        return total;
    }
}
