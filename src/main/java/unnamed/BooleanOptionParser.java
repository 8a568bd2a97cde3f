/*
 * Converts an option's string value to a Boolean by testing GservicesSettings' true pattern first
 * and then its false pattern. A value that matches neither pattern is logged as an error and the
 * method returns null.
 */
package unnamed;

import android.util.Log;

public final class BooleanOptionParser extends AppContext {
    public BooleanOptionParser(OptionGroup group, String name, Boolean defaultValue) {
        super(group, name, defaultValue, null);
    }

    @Override
    public final Object parse(String v) {
        // The true pattern is checked first, so a string matching both patterns parses as true.
        if (GservicesSettings.truePattern.matcher(v).matches()) {
            return Boolean.valueOf(true);
        }
        if (GservicesSettings.falsePattern.matcher(v).matches()) {
            return Boolean.valueOf(false);
        }
        String name = this.name;
        StringBuilder sb = new StringBuilder(StringUtils.lengthPlus(v, StringUtils.lengthPlus(name, 28)));
        sb.append("Invalid boolean value for ").append(name).
                append(": ").append(v);
        Log.e("BooleanOptionParser", sb.toString());
        return null;
    }
}
