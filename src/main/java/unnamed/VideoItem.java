/*
 * Holds a video's id and name as a Mappable of the Video model.
 */
package unnamed;

import com.quadeno.zingtv.data.model.Video;

public class VideoItem implements Mappable<Video> {

    public String videoId;
    public String videoName;
}
