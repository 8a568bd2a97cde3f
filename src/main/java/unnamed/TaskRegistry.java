/*
 * Keeps two maps from VideoQuality to StreamUrl, primary and secondary, chosen by a flag. putTask
 * keys each entry by its server field and returns the entry it replaced, or null. containsTask
 * returns false when the chosen map is null, which can only happen if the public field is
 * reassigned.
 */
package unnamed;

import java.util.HashMap;

public class TaskRegistry extends CategoryItem2 {
    public String name;
    public String thumbnail;

    public HashMap<VideoQuality, StreamUrl> primaryTasks = new HashMap<VideoQuality, StreamUrl>();

    public HashMap<VideoQuality, StreamUrl> secondaryTasks = new HashMap<VideoQuality, StreamUrl>();

    public StreamUrl putTask(StreamUrl entry, boolean isPrimary) {
        if (isPrimary) {
            return primaryTasks.put(entry.server, entry);
        } else {
            return secondaryTasks.put(entry.server, entry);
        }
    }

    public boolean containsTask(VideoQuality serverName, boolean isPrimary) {
        if (isPrimary) {
            if (primaryTasks == null) {
                return false;
            }
            return primaryTasks.containsKey(serverName);
        } else {
            if (secondaryTasks == null)
                return false;
            return secondaryTasks.containsKey(serverName);
        }
    }
}
