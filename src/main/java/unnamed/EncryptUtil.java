/*
 * Digests the UTF-8 bytes with MD5 and writes the 16 digest bytes out by hand as 32 hex
 * characters.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encrypts a password before it leaves the device: the lowercase hex MD5 of its UTF-8 bytes, so
 * the server only ever stores and compares the digest. A null password gives null.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String password) {
        if (password == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xF undoes the sign extension of >> on negative bytes: for byte
                // 0xF3, b >> 4 is -1, which masks to 15, giving 'f'. Each byte always yields two
                // characters, so 0x0A becomes "0a".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
