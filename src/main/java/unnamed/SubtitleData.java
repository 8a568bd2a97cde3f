package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds one ad of a video's ad schedule, as read from the schedule and its VAST answer. The
 * constructor starts every list empty, not null, so callers can add to them directly. String
 * fields default to null.
 */
public class SubtitleData implements Serializable {

    public static final long serialVersionUID = 1L;
    public boolean autoPlay = false;
    public boolean enabled;
    public List<String> events;
    public List<String> extras;
    public List<String> fontNames;
    public List<String> hosts;
    public List<String> ids;
    public List<String> labels;
    public List<Link> links;
    public String language;
    public boolean loop = false;
    public List<Marker> markers;
    public int maxLines;
    public String author;
    public String source;
    public int offset;
    public List<String> paths;
    public List<String> keys;
    public int startSeconds;
    public String url;
    public List<String> tags;
    public List<String> notes;
    public SubtitleData() {
        this.fontNames = new ArrayList();
        this.tags = new ArrayList();
        this.hosts = new ArrayList<>();
        this.paths = new ArrayList<>();
        this.keys = new ArrayList<>();
        this.ids = new ArrayList<>();
        this.labels = new ArrayList<>();
        this.notes = new ArrayList<>();
        this.events = new ArrayList<>();
        this.links = new ArrayList<>();
        this.markers = new ArrayList<>();
        this.extras = new ArrayList<>();
    }


    /**
     * True when loop or autoPlay is set. The list contents are not consulted.
     */
    public boolean hasContent() {
        return loop || autoPlay;
    }
    /**
     * Parses "HH:mm:ss" in UTC into seconds from midnight. For example, "01:02:03" is 3723000 ms,
     * so startSeconds is 3723, and the ad becomes skippable (enabled). Null, empty, "nan" in any
     * case, and any parse failure all store -1 and leave enabled as it was.
     */
    public void setStartTime(String startTime) {
        try {
            if (!TextUtils.isEmpty(startTime) && !"nan".equals(startTime.toLowerCase())) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The int cast applies to the milliseconds before the division. One day is under
                // 86,400,000 ms, which fits in an int.
                this.startSeconds = (int) sdf.parse(startTime).getTime() / 1000;
                this.enabled = true;
                return;
            }
            this.startSeconds = -1;
        } catch (Exception e) {
            e.printStackTrace();
            this.startSeconds = -1;
        }
    }

    /**
     * Stores the offset in milliseconds, so "00:00:05" gives 5000. A value that fails to parse
     * adds no marker.
     */
    public void addMarker(String name, String value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.markers.add(new Marker(name, sdf.parse(value).getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-static inner class, so each Marker holds a reference to its SubtitleData.
     */
    public class Marker implements Serializable {
        public String label;
        public long time;

        public Marker(String str, long j) {
            this.label = str;
            this.time = j;
        }
    }
    public static class Link implements Serializable {

        /**
         * Only title and url are kept. The description, file and target arguments are ignored.
         */
        public Link(String description, String file, String title, String target, String url) {
            this.title = title;
            this.href = url;
        }

        public String href;
        public String title;


    }

}
