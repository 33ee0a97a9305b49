/*
 * Turns a packed RGB byte array into JPEG bytes. The input is packed three bytes per pixel into
 * opaque ARGB ints, wrapped in an Android Bitmap of the given width and height, and compressed at
 * quality 100. The bitmap is recycled after compression or on failure, and null is returned for
 * empty input or any exception.
 */
package com.xm.sdk.conversion;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class MyBitmapFactory {

    public static byte[] createMyBitmap(byte[] jpegbuf, int w, int h) {
        int[] pixels;
        if ((pixels = convertByteToColor(jpegbuf)) == null) {
            return null;
        }
        Bitmap bmp = null;

        try {
            // Stride is w, so the pixel array must hold at least w*h entries; a shorter one
            // throws, and the method returns null.
            bmp = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
            byte[] bitmap2Bytes = Bitmap2Bytes(bmp);
            bmp.recycle();
            return bitmap2Bytes;
        } catch (Exception e3) {
            if (bmp != null) {
                bmp.recycle();
            }

        }
        return null;

    }


    /**
     * bitmap转为byte[]
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    private static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size == 0) {
            return null;
        }

        // 理论上data的长度应该是3的倍数，这里做个兼容
        int arg = 0;
        // A length not divisible by three gets one extra pixel. For example, 7 bytes give 3
        // pixels: two are read from bytes 0 to 5, the last is forced to opaque black, and byte 6
        // is ignored.
        if (size % 3 != 0) {
            arg = 1;
        }

        // 一般RGB字节数组的长度应该是3的倍数，
        // 不排除有特殊情况，多余的RGB数据用黑色0XFF000000填充
        int[] color = new int[size / 3 + arg];
        int red, green, blue;

        if (arg == 0) {
            for (int i = 0; i < color.length; ++i) {
                // Each component is masked to its 8-bit slot after shifting, which strips the sign
                // extension of negative bytes; OR-ing in 0xFF000000 makes every pixel opaque.
                red = data[i * 3];
                green = data[i * 3 + 1];
                blue = data[i * 3 + 2];

                // 获取RGB分量值通过按位或生成int的像素值
                color[i] = (red << 16 & 0x00FF0000) | (green << 8 & 0x0000FF00)
                        | (blue & 0x000000FF) | 0xFF000000;
            }
        } else {
            for (int i = 0; i < color.length - 1; ++i) {
                red = data[i * 3];
                green = data[i * 3 + 1];
                blue = data[i * 3 + 2];
                color[i] = (red << 16 & 0x00FF0000) | (green << 8 & 0x0000FF00)
                        | (blue & 0x000000FF) | 0xFF000000;
            }

            color[color.length - 1] = 0xFF000000;
        }

        return color;
    }
}
