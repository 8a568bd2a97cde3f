/*
 * An integer-valued option registered in an OptionGroup under a name with an Integer default.
 * parseValue converts text to an Integer, and logs and returns null for null or non-integer text.
 */
package unnamed;

import android.util.Log;

public final class IntegerOption extends AppContext {
    public IntegerOption(OptionGroup optionGroup, String str, Integer num) {
        super(optionGroup, str, num, null);
    }

    @Override // unnamed.AppContext
    public final Object parseValue(String str) {
        try {
            return Integer.valueOf(Integer.parseInt(str));
        } catch (NumberFormatException unused) {
            Log.e("IntegerOption", new StringBuilder(StringUtils.lengthPlus(str, StringUtils.lengthPlus(this.name, 28))).append("Invalid integer value for ").append(this.name).append(": ").append(str).toString());
            return null;
        }
    }
}
