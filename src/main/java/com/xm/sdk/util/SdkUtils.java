/*
 * Static helpers that convert between little-endian byte arrays and int, short and long, and that
 * read nibbles and bits. They also build small JSON request bodies from key and value pairs. Other
 * helpers read the app label, package name and version name through an Android Context.
 */
package com.xm.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节转换与JSON工具类；多字节数值均为小端序
 */
public class SdkUtils {

    /**
     * 读取前4个字节为int
     */
    public static int bytesToInt(byte[] b) {
        // Byte 0 is the lowest; for example, {0x40,0x01,0,0} gives 320.
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    /**
     * 读取前2个字节为short
     */
    public static short bytesToShort(byte[] b) {
        // The cast can give a negative value, for example {0xff,0xff} gives -1, so callers mask
        // with 0xffff for lengths.
        return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
    }

    /**
     * 读取前8个字节为long
     */
    public static long bytesToLong(byte[] b) {
        long value = 0;
        // Walks from b[7] down to b[0], so b[7] ends up in the top byte.
        for (int i = 7; i >= 0; i--) {
            value = value << 8 | (b[i] & 0xff);
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        // Low byte first; for example, intToBytes(99) gives {99,0,0,0}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * 高4位
     */
    public static int getHighNibble(byte b) {
        // The mask removes sign extension, so (byte)0xA3 gives 10 and not a negative value.
        return (b >> 4) & 0x0f;
    }

    /**
     * 取第bit位（0为最低位）
     */
    public static int getHighBit(byte b, int bit) {
        // Returns any bit, not only a high one; for example, bit 7 of (byte)0x80 gives 1.
        return (b >> bit) & 1;
    }

    public static byte[] buildChannelJson(int channel) {
        return buildJson("channel", channel);
    }

    public static byte[] buildChannelResJson(int res, int channel) {
        return buildJson("channel", channel, "res", res);
    }

    public static byte[] buildChannelBitrateJson(int bitrate, int channel) {
        return buildJson("channel", channel, "bitrate", bitrate);
    }

    public static byte[] buildChannelModeJson(int channel, int enable, int time) {
        return buildJson("channel", channel, "enable", enable, "time", time);
    }

    /**
     * 登录请求，键与sendLoginRequest一致
     */
    public static byte[] buildLoginJson(String username, String random, String auth, int video, int mic, int res) {
        // The timestamp is the current time in milliseconds, so two calls with the same arguments
        // give different bodies.
        return buildJson("username", username, "timestamp", System.currentTimeMillis(), "random", random,
                "auth", auth, "video", video, "mic", mic, "res", res);
    }

    /**
     * 按键值对顺序生成JSON字节
     */
    private static byte[] buildJson(Object... keyValues) {
        JSONObject jo = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                // Keys sit at even indexes and values at the following odd ones.
                jo.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encoded with the platform default charset.
        return jo.toString().getBytes();
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns a null label into the text "null".
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package manager cannot find this package.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
