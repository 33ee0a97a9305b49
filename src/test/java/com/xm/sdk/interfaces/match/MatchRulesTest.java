/*
 * Unit-tests the parsers behind the LAN jobs without any network.
 * ConfigDeviceSSID.dispatchResponse is fed hand-built ApResponse headers and AudioBuffer contents.
 * SearchDID.getInfo and SearchLan.getInfo are fed device-info blocks built by deviceInfo(). Status
 * callbacks go to the statuses list and Wi-Fi list callbacks to lists. The test then compares the
 * outcomes with the expected strings.
 */
package com.xm.sdk.interfaces.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.util.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
    private final List<String> statuses = new ArrayList<>();
    private final List<Object> lists = new ArrayList<>();
    private final ConfigDeviceSSID config = new ConfigDeviceSSID((info, status) ->
            statuses.add(status + " " + (info == null ? "-" : info.getDid() + "/" + info.getSn())));

    /**
     * A reply header with only the sequence and the body size set.
     */
    private static ApResponse response(int sequence, int size) {
        ApResponse r = new ApResponse();
        r.setSequence(sequence);
        r.setSize(size);
        return r;
    }

    /**
     * Writes ASCII text into a zeroed buffer at a fixed offset, leaving the rest as zero padding.
     */
    private static void put(byte[] b, int offset, String s) {
        System.arraycopy(s.getBytes(), 0, b, offset, s.length());
    }

    @Test
    public void configRepliesMapToStatuses() {
        config.setWiFiListListener((list, status) -> lists.add(status + " " + list));
        AudioBuffer buffer = new AudioBuffer();
        // With no reply, a config job reports -6 through the status listener. A Wi-Fi list job
        // instead reports -6 with a null list.
        assertTrue(ConfigDeviceSSID.dispatchResponse(config, buffer, false, null));
        assertTrue(ConfigDeviceSSID.dispatchResponse(config, buffer, true, null));
        // Sequence 260 with an empty body gives status 1 with no device info.
        assertTrue(ConfigDeviceSSID.dispatchResponse(config, buffer, false, response(260, 0)));
        byte[] ids = new byte[64];
        put(ids, 0, "UUID-1");
        put(ids, 32, "SN-1");
        buffer.write(ids);
        // Sequence 257 carries two 32-byte fields, the UUID at 0 and the serial at 32. A 32-byte
        // body holds only the UUID, so the serial comes back null.
        assertTrue(ConfigDeviceSSID.dispatchResponse(config, buffer, false, response(257, 64)));
        put(ids, 0, "UUID-2");
        buffer.write(Arrays.copyOf(ids, 32));
        assertTrue(ConfigDeviceSSID.dispatchResponse(config, buffer, false, response(257, 32)));
        assertEquals(List.of("-6 -", "1 -", "0 UUID-1/SN-1", "0 UUID-2/null"), statuses);
        assertEquals(List.of("-6 null"), lists);
    }

    @Test
    public void wifiListIsCutToTheAskedCount() throws Exception {
        List<List<WiFiInfo>> received = new ArrayList<>();
        config.setWiFiListListener((list, status) -> received.add(list));
        // Sets the private requested count to 1 so the list is cut from the two entries sent.
        Field deviceCount = ConfigDeviceSSID.class.getDeclaredField("deviceCount");
        deviceCount.setAccessible(true);
        deviceCount.setInt(config, 1);
        // A 4-byte entry count followed by two 72-byte records, with each SSID 8 bytes into its
        // record (at 12 and 84).
        byte[] data = new byte[4 + 2 * 72];
        System.arraycopy(SdkUtils.intToBytes(2), 0, data, 0, 4);
        put(data, 12, "First");
        put(data, 4 + 72 + 8, "Second");
        AudioBuffer buffer = new AudioBuffer();
        buffer.write(Arrays.copyOf(data, 100));
        // With only 100 of the 148 bytes buffered, the call returns false and waits. Once the rest
        // arrives it returns true and delivers one network.
        assertFalse(ConfigDeviceSSID.dispatchResponse(config, buffer, true, response(261, data.length)));
        buffer.write(Arrays.copyOfRange(data, 100, data.length));
        assertTrue(ConfigDeviceSSID.dispatchResponse(config, buffer, true, response(261, data.length)));
        assertEquals(1, received.get(0).size());
        assertEquals("First", received.get(0).get(0).getSsid());
    }

    private static byte[] deviceInfo(boolean withSerial) {
        // A 4-byte magic number, a size byte, the DID at 8, and an optional 32-byte serial at 40.
        // Then come IP, type and version in 16-byte fields and a 4-byte online flag: 40 + 48 + 4 =
        // 92 bytes, or 124 with the serial.
        byte[] b = new byte[withSerial ? 124 : 92];
        System.arraycopy(SdkUtils.intToBytes(0x55AA55AA), 0, b, 0, 4);
        b[4] = 100;
        put(b, 8, "DID-1");
        int at = 40;
        if (withSerial) {
            put(b, at, "SN-1");
            at += 32;
        }
        put(b, at, "192.168.1.5");
        put(b, at + 16, "cam");
        put(b, at + 32, "2.0");
        System.arraycopy(SdkUtils.intToBytes(3), 0, b, at + 48, 4);
        return b;
    }

    @Test
    public void searchInfoWithAndWithoutSerial() {
        for (boolean withSerial : new boolean[]{true, false}) {
            for (DevSearchInfo info : new DevSearchInfo[]{SearchDID.getInfo(deviceInfo(withSerial)), SearchLan.getInfo(deviceInfo(withSerial))}) {
                assertEquals("DID-1", info.getDID());
                assertEquals(withSerial ? "SN-1" : null, info.getSn());
                assertEquals("192.168.1.5", info.getIP());
                assertEquals("cam", info.getDevType());
                assertEquals("2.0", info.getDevVersion());
                assertEquals(3, info.getOline());
            }
        }
        // A wrong magic number or a zero size byte makes both parsers return null.
        byte[] badMagic = deviceInfo(true);
        badMagic[0] = 0;
        byte[] noSize = deviceInfo(true);
        noSize[4] = 0;
        assertNull(SearchDID.getInfo(badMagic));
        assertNull(SearchLan.getInfo(badMagic));
        assertNull(SearchDID.getInfo(noSize));
        assertNull(SearchLan.getInfo(noSize));
    }
}
