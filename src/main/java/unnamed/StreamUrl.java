/*
 * Serializable holder that pairs a VideoQuality server with a stream URL.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class StreamUrl implements Serializable {
    public static final long serialVersionUID = 1L;
    public VideoQuality server;
    public String url;

    public StreamUrl() {

    }

    public StreamUrl(VideoQuality server, String url) {
        this.server = server;
        this.url = !TextUtils.isEmpty(url) && !url.startsWith("http") ? StringUtils.concat("http://", url) : url;
    }
}
