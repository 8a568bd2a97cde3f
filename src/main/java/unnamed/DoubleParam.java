/*
 * An Option holding a Double: parseValue turns text into a Double and, on a number format error,
 * logs the option name and text and returns null instead of throwing.
 */
package unnamed;

import android.util.Log;

public final class DoubleParam extends Option {
   public DoubleParam(OptionGroup group, String name, Double defaultValue) {
      super(group, name, defaultValue, null);
   }

   @Override
   public final Object parseValue(String value) {
      Double result;
      try {
         result = Double.valueOf(Double.parseDouble(value));
      } catch (NumberFormatException e) {
         String name = this.name;
         // 27 is the length of the message's fixed text.
         int capacity = StringUtils.lengthPlus(value, StringUtils.lengthPlus(name, 27));
         Log.e("DoubleParam", new StringBuilder(capacity).append("Invalid double value for ").append(name).append(": ").append(value).toString());
         result = null;
      }

      return result;
   }
}
