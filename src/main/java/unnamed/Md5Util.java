/*
 * Computes a hex MD5 string from text with the platform's MessageDigest.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text (32 characters).
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into "null", so md5(null) hashes those four characters.
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking drops sign extension, so byte -1 becomes "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }
}
