/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null when MD5 is
 * unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String md5(String text) {
        String result = null;

        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that charset.
            md.update(text.getBytes());
            final byte bytes[] = md.digest();
            final StringBuilder sb = new StringBuilder();

            for (final byte aByte: bytes) {
                // Masking with 0xff maps a negative byte to 0 through 255, and the loop pads
                // single digits, so byte 10 becomes 0a.
                String hex = Integer.toHexString(aByte & 0xff);

                for (; hex.length() < 2; ) {
                    hex = "0" + hex;
                }

                sb.append(hex);
            }

            result = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
