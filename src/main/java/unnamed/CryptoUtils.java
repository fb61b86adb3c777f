/*
 * Static helpers that turn a header value into Base64 ciphertext and back. Both directions share
 * keySpec, so the same key string always gives the same AES key.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the short values the app sends in request headers (MyApplication.HeaderInterceptor's
 * AuthorizationT): AES/ECB/PKCS5Padding under the UTF-8 key bytes, zero-padded or cut to 16
 * bytes, as Base64 without line breaks.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String plainText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        // The ciphertext length is a multiple of 16, because PKCS5 padding adds 1 to 16 bytes: 5
        // UTF-8 bytes become 16.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        // Throws when cipherText is not valid Base64 or when the padding check fails, for example
        // under a different key.
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec(String key) {
        // Arrays.copyOf pads a short key with zero bytes and truncates a long one, so the key is
        // always 16 bytes (AES-128); a 20-byte key keeps its first 16.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(keyBytes, "AES");
    }
}
