package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The SRT subtitle URLs of a video, the one chosen and whether subtitles show on a background.
 */
public class SubtitleInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String viUrl;
    public String enUrl;
    public int selectedIndex;
    public boolean backgroundEnabled;

    public boolean hasVietnamese() {
        return !TextUtils.isEmpty(viUrl);
    }

    public boolean hasEnglish() {
        return !TextUtils.isEmpty(enUrl);
    }

    public boolean hasSubtitles() {
        return hasVietnamese() || hasEnglish();
    }

    /** A subtitle is chosen: index 0 means off. */
    public boolean isEnabled() {
        return selectedIndex > 0;
    }
}
