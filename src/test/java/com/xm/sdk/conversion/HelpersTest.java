/*
 * Exercises the small helpers: RGB bytes to JPEG, MD5 hex digests, epoch-second and time-zone
 * reads, and XMLog output. The log test routes lines to a listener and to a file. XMLog keeps that
 * routing in static fields, so tearDown resets them after every test.
 */
package com.xm.sdk.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;

import com.xm.sdk.log.XMLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Clears the static listener, the file flag and the stream so that one test's logging setup
     * cannot leak into another.
     */
    @After
    public void tearDown() {
        XMLog.setLogOutSteamListener(null);
        XMLog.readDebug = false;
        XMLog.fos = null;
    }

    @Test
    public void rgbBecomesJpeg() {
        // Two pixels, red then green, three bytes each. The output starts with the JPEG
        // start-of-image marker FF D8 and decodes back to a width of 2.
        byte[] jpeg = MyBitmapFactory.createMyBitmap(new byte[]{(byte) 255, 0, 0, 0, (byte) 255, 0}, 2, 1);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(2, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // a partial triple still makes a pixel
        assertTrue(MyBitmapFactory.createMyBitmap(new byte[7], 3, 1).length > 0);
        // Seven bytes cover three RGB pixels only partly (9 needed) but are accepted. For four
        // pixels (12 needed), or with no bytes at all, the result is null.
        assertNull(MyBitmapFactory.createMyBitmap(new byte[7], 4, 1));
        assertNull(MyBitmapFactory.createMyBitmap(new byte[0], 1, 1));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // Standard MD5 digests of "abc" and the empty string, given as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5Value("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMD5Value(""));
    }

    @Test
    public void utcDateGivesEpochSecondsAndZone() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // At GMT+8 the zone offset is 8 × 3600 = 28800 seconds with no daylight saving. Local
        // 08:00:01 on 1970-01-01 is therefore epoch second 1.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            long now = System.currentTimeMillis() / 1000;
            assertTrue(Math.abs(UTCDate.getUTCTimeStr() - now) <= 2);
            assertEquals(28800, UTCDate.getZone());
            assertEquals(0, UTCDate.getDst());
            assertEquals(1, UTCDate.stringToLong("1970/01/01/08/00/01", "yyyy/MM/dd/HH/mm/ss"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void logReachesListenerAndFile() throws Exception {
        List<String> lines = new ArrayList<>();
        XMLog.setLogOutSteamListener((name, content) -> lines.add(name + ":" + content));
        XMLog.log("plain");
        XMLog.log(9, "any level");
        // The tagged overload goes only to logcat, so the listener gets two lines, each ending in
        // a newline.
        XMLog.log("tag", "tagged only to logcat");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains(":plain\n"));
        assertTrue(lines.get(1).contains(":any level\n"));

        // File output needs mounted external storage and readDebug. Level 4 writes lines prefixed
        // "Warn|" to LogcatFilePath under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        XMLog.readDebug = true;
        XMLog.log(4, "to the file");
        String file = new String(Files.readAllBytes(Paths.get(XMLog.LogcatFilePath)));
        assertTrue(XMLog.LogcatFilePath.startsWith(Environment.getExternalStorageDirectory().toString()));
        assertTrue(file.startsWith("Warn|"));
        assertTrue(file.contains("to the file"));
    }
}
