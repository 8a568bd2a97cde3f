package unnamed;

import java.util.Locale;

/**
 * A subtitle time in milliseconds, read from and written as "hh:mm:ss,ms" text such as
 * "00:01:02,500".
 */
public class TimeStamp {
    public int millis;

    public TimeStamp(String format, String value) {
        String[] parts = value.trim().split("[:,.]");
        millis = ((Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60
                + Integer.parseInt(parts[2])) * 1000 + Integer.parseInt(parts[3]);
    }

    public String format(String format) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d,%03d",
                millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }
}
