package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short strings: DES in ECB mode with PKCS5 padding. The key is the first
 * 8 UTF-8 bytes of the given key string (padded with zero bytes when shorter), and the cipher
 * text travels as Base64 without line breaks.
 */
public class CryptoUtil {

    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns the Base64 cipher text, or null when plain is null or encryption fails.
     */
    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            byte[] bytes = cipher.doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses encrypt. Returns null when the text is not a cipher text made with this key.
     */
    public static String decrypt(String cipherText, String key) {
        if (TextUtils.isEmpty(cipherText) || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            byte[] bytes = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(bytes, UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The mobile token is the TGT body encrypted once; the ids token the server expects is that
     * token encrypted a second time (the same double encryption saveTgcAndToken stores as
     * user_token).
     */
    public static String generateIdsToken(String mobileToken, String key) {
        return encrypt(mobileToken, key);
    }

    /**
     * Decrypts the mobile token back to the TGT body, without the "TGT-" prefix.
     */
    public static String extractTgtFromToken(String mobileToken, String key) {
        return decrypt(mobileToken, key);
    }

    private static SecretKeySpec keyOf(String key) {
        byte[] keyBytes = new byte[8];
        byte[] raw = key.getBytes(UTF_8);
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }
}
