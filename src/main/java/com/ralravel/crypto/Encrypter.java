/*
 * Builds a request signature in native code from a map of string parameters, after dropping
 * excluded keys and empty values.
 */
package com.ralravel.crypto;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Encrypter {
    static {
        // Runs once, when the class is first used. If the library cannot be loaded, class
        // initialization fails and no native method can be called.
        System.loadLibrary("ztvEncrypter");
    }

    // Keys that are left out of the signature.
    public static HashMap<String, String> excludedKeys;
    public static native void init(Context context);
    public static native String encSig2(String[] keys, String[] values);
    public static native String getOldStatKey();
    public static native String getOldStatIV();

    @Deprecated
    public static String buildSignature(HashMap<String, String> map){
        if (map == null || map.isEmpty())
            return "";

        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        Iterator<String> it = map.keySet().iterator();

        try {
            while (it.hasNext()) {
                String key = it.next();

                if (excludedKeys.containsKey(key)) {
                    continue;
                }

                // String.valueOf turns a null value into the text "null", so only empty strings
                // are skipped. For example, {a=1, b=""} passes only a.
                String val = String.valueOf(map.get(key));
                if (TextUtils.isEmpty(val)) {
                    continue;
                }

                keys.add(key);
                values.add(val);
            }

            // The two arrays stay index-aligned, so keys[i] pairs with values[i] in the map's
            // iteration order.
            String[] keyArray = new String[keys.size()];
            String[] valueArray = new String[keys.size()];
            return encSig2(keys.toArray(keyArray), values.toArray(valueArray));
        } catch (Exception e) {
            // Any failure yields an empty signature.
        }
        return "";
    }

}
