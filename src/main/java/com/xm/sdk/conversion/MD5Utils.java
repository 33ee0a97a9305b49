/*
 * Computes the MD5 digest of a string and returns it as a 32-character lowercase hexadecimal
 * string, or null if MD5 is unavailable.
 */
package com.xm.sdk.conversion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String getMD5Value(String sInfo) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // across platforms.
            digest.update(sInfo.getBytes());
            StringBuffer sb = new StringBuffer();
            byte[] tmpArray = digest.digest();    // 摘要结果字节数组
            for (int i = 0; i < tmpArray.length; i++) {
                int tmp = tmpArray[i];
                // Bytes are signed, so -1 (0xFF) becomes 255 before hex formatting.
                if (tmp < 0) {
                    tmp += 256;
                }
                // Pads small values, e.g. 10 gives "0a", so each byte takes two characters.
                if (tmp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(tmp));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
