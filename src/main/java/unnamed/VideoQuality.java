/*
 * Video quality levels, each holding a numeric code that fromValue maps back to a constant and a
 * label from toString. The codes run from -1 for unknow, through 0 for pAuto, to 7 for p2160; the
 * height field holds these codes.
 */
package unnamed;

import java.io.Serializable;

public enum VideoQuality implements Serializable {
    unknow(-1),
    p240(1),
    p360(2),
    p480(3),
    p720(4),
    p1080(5),
    p1440(6),
    p2160(7),
    pAuto(0);

    public final int height;

    VideoQuality(int height) {
        this.height = height;
    }

    /**
     * Codes 6 and 7 have constants but fall to the default branch, so fromValue(6), fromValue(7)
     * and any larger code return p1080. Codes below -1, such as -5, return p240.
     */
    public static VideoQuality fromValue(int i) {
        switch (i) {
            case -1:
                return VideoQuality.unknow;
            case 0:
                return VideoQuality.pAuto;
            case 1:
                return VideoQuality.p240;
            case 2:
                return VideoQuality.p360;
            case 3:
                return VideoQuality.p480;
            case 4:
                return VideoQuality.p720;
            case 5:
                return VideoQuality.p1080;
            default:
                if (i > 5) {
                    return VideoQuality.p1080;
                } else {
                    return VideoQuality.p240;
                }
        }
    }

    @Override
    public String toString() {
        // Switches on ordinal, not height. unknow shows "360p", and ordinal 8
        // is pAuto. Reordering the constants changes these labels.
        switch (ordinal()) {
            case 6:
                return "1440p";
            case 7:
                return "2160p";
            case 0:
            default:
                return "360p";
            case 1:
                return "240p";
            case 2:
                return "360p";
            case 3:
                return "480p";
            case 4:
                return "720p";
            case 5:
                return "1080p";
            case 8:
                return "Tự động";
        }
    }
}
