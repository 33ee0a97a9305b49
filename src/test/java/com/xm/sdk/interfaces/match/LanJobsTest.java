/*
 * Runs the LAN jobs — SearchDID, SearchLan and the ConfigDeviceSSID variants — against a
 * CameraStandIn listening on loopback. Callbacks arrive on other threads and go into one blocking
 * queue. next() waits for them in order, so each test asserts events in the order they are
 * produced. Every test except the refused-connection one starts the camera's LAN side first, and
 * tearDown stops it.
 */
package com.xm.sdk.interfaces.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xm.sdk.bean.DevAPInfo;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.interfaces.ConfigWIFIListener;
import com.xm.sdk.interfaces.SdkMarker;
import com.xm.sdk.interfaces.SearchDIDListener;
import com.xm.sdk.interfaces.SearchLanListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class LanJobsTest {
    /**
     * The serial doubles as the device ID in search replies, and its UUID form appears in config
     * replies.
     */
    private final CameraStandIn camera = new CameraStandIn("SN-LAN-01");
    /**
     * Thread-safe queue shared by every listener, so results from worker threads can be awaited in
     * order.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * Shows the status followed by the reported ID and serial, or "-" when no device info comes
     * with the status.
     */
    private final ConfigWIFIListener configListener = (info, status) -> events.add(status + " " + (info == null ? "-" : info.getDid() + "/" + info.getSn()));

    @After
    public void tearDown() {
        camera.stop();
    }

    /**
     * Waits up to 15 seconds and fails the test if nothing arrives.
     */
    private Object next() throws InterruptedException {
        Object e = events.poll(15, TimeUnit.SECONDS);
        assertTrue("no event", e != null);
        return e;
    }

    @Test
    public void searchDidFindsTheDeviceOnceThenTimesOut() throws Exception {
        camera.startLan();
        SearchDID search = new SearchDID(new SearchDIDListener() {
            @Override
            public void onSearchNewDevice(DevSearchInfo info) {
                events.add(info);
            }

            @Override
            public void onSearchTimeOut() {
                events.add("timeout");
            }
        });
        // Searches for 1500 ms. The device must be reported once, and the next event must be the
        // timeout rather than a duplicate.
        search.startSearch(1500);
        DevSearchInfo found = (DevSearchInfo) next();
        assertEquals("SN-LAN-01", found.getDID());
        assertEquals("SN-LAN-01", found.getSn());
        assertEquals("127.0.0.1", found.getIP());
        assertEquals(1, found.getOline());
        assertEquals("timeout", next());
    }

    @Test
    public void searchLanAsksOneDeviceForItsSerial() throws Exception {
        camera.startLan();
        // Asks one address for the given DID; the reply is the device's serial as a plain string.
        new SearchLan(new SearchLanListener() {
            @Override
            public void onSearchLan(String result) {
                events.add(result);
            }

            @Override
            public void onSearchTimeOut() {
            }
        }).startSearch("127.0.0.1", "XMAA-000100");
        assertEquals("SN-LAN-01", next());
    }

    @Test
    public void configUsingApReportsTheDeviceIds() throws Exception {
        camera.startLan();
        ConfigDeviceSSID config = new ConfigDeviceSSID(configListener);
        // The five-argument form carries the extra string, and the camera's copy of the config
        // packet contains both it and the SSID. Status 0 comes with the device's UUID and serial.
        config.StartConfigUsingAP("HomeNet", "pass1234", 6, "127.0.0.1", "extra");
        assertEquals("0 UUID-SN-LAN-01/SN-LAN-01", next());
        assertTrue(camera.lastConfigPacket.contains("HomeNet"));
        assertTrue(camera.lastConfigPacket.contains("extra"));
        config.StopConfigUsingAP();

        new ConfigDeviceSSID(configListener).StartConfigUsingAP("Office", "pass5678", 6);
        assertEquals("0 UUID-SN-LAN-01/SN-LAN-01", next());
        // Packet lengths are checked for the three-argument and YANTECH forms, which have no extra
        // string.
        assertEquals(104, camera.lastConfigPacket.length());
        assertTrue(camera.lastConfigPacket.contains("Office"));

        new ConfigDeviceSSID(configListener).StartConfigUsingAP_YANTECH("HomeNet", "pass1234", 6, null);
        assertEquals("0 UUID-SN-LAN-01/SN-LAN-01", next());
        assertEquals(148, camera.lastConfigPacket.length());
    }

    @Test
    public void loockConfigReportsSuccess() throws Exception {
        camera.startLan();
        // The Loock variant reports status 1 with no device info.
        new ConfigDeviceSSID(configListener).StartConfigUsingAP_Loock("HomeNet", "pass1234", 6, "127.0.0.1", null);
        assertEquals("1 -", next());
        assertTrue(camera.lastConfigPacket.contains("HomeNet"));
    }

    @Test
    public void configUrlReachesTheDevice() throws Exception {
        camera.startLan();
        // sendConfigURL has no callback, so the test polls the camera's last packet for up to 5
        // seconds.
        new ConfigDeviceSSID(configListener).sendConfigURL("http://cfg.example/1");
        long deadline = System.currentTimeMillis() + 5000;
        while (camera.lastConfigPacket == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(camera.lastConfigPacket.contains("http://cfg.example/1"));
    }

    @Test
    public void wifiListReachesTheMarker() throws Exception {
        camera.startLan();
        ConfigDeviceSSID config = new ConfigDeviceSSID(configListener);
        config.setWiFiListListener((SdkMarker) (list, status) -> events.add(list));
        // Asks for up to 5 networks. The camera offers two, and both come back with SSID and
        // security parsed.
        config.receiveWifiList("127.0.0.1", 5);
        @SuppressWarnings("unchecked")
        List<WiFiInfo> list = (List<WiFiInfo>) next();
        assertEquals(2, list.size());
        assertEquals("HomeNet", list.get(0).getSsid());
        assertEquals("WPA", list.get(1).getSecurity());
    }

    @Test
    public void refusedConnectionReportsMinusFive() throws Exception {
        // With the camera's LAN side never started, the connection is refused and reported as
        // status -5.
        new ConfigDeviceSSID(configListener).StartConfigUsingAP("HomeNet", "pass1234", 6, "127.0.0.1");
        assertEquals("-5 -", next());
        ConfigDeviceSSID config = new ConfigDeviceSSID(configListener);
        config.setWiFiListListener((SdkMarker) (list, status) -> events.add(status));
        config.receiveWifiList("127.0.0.1", 5);
        assertEquals(-5, next());
        // After the -5 from each job, no further events arrive within 300 ms.
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
    }
}
