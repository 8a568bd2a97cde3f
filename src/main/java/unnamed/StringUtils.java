package unnamed;

import android.util.Log;
import android.view.View;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Small string-building helpers shared by the app, plus the focus-neighbour setters of the
 * on-screen keyboards and the array openers of the JSON adapters.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder of(String s) {
        return new StringBuilder(String.valueOf(s));
    }

    public static StringBuilder builderOf(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** Joins the string forms of the parts with no separator. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String append(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Length of s plus extra: the capacity callers size their builders with. */
    public static int lengthPlus(String s, int extra) {
        return String.valueOf(s).length() + extra;
    }

    public static void logMessage(String message, String value) {
        Log.d("StringUtils", concat(message, value));
    }

    /** Opens the JSON array at the reader and returns the list its elements go into. */
    public static <T> ArrayList<T> readList(JsonReader reader) throws IOException {
        reader.beginArray();
        return new ArrayList<>();
    }

    /** Sets the view's up, left, right and down focus neighbours. */
    public static void setFocusNeighbors(View v, int up, int left, int right, int down) {
        v.setNextFocusUpId(up);
        v.setNextFocusLeftId(left);
        v.setNextFocusRightId(right);
        v.setNextFocusDownId(down);
    }
}
