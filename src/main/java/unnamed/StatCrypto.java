package unnamed;

import android.util.Base64;

import com.ralravel.crypto.Encrypter;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stats payloads with the native library's stat key and IV, and formats counts for
 * display.
 */
public final class StatCrypto {

    private StatCrypto() {
    }

    /**
     * AES/CBC of the UTF-8 payload, Base64 without line breaks; "" when encryption fails.
     */
    public static String encryptWithOldStatKey(String data) {
        try {
            SecretKeySpec key = new SecretKeySpec(Encrypter.getOldStatKey().getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec iv = new IvParameterSpec(Encrypter.getOldStatIV().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The count with thousands separators, e.g. 12500 gives "12,500". */
    public static String formatNumber(long number) {
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }
}
