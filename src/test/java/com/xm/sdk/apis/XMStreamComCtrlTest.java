/*
 * Robolectric tests that drive XMStreamComCtrl against a local camera object, which each test
 * starts under its own DID, with a Recorder as the listener. Most tests connect, wait for
 * onStartConnect, then send commands or inject raw packets through camera.send and camera.push.
 * They then check the resulting events: command replies, live and playback video, audio, talkback
 * bytes at the camera, thumbnails, pushes and statistics. Tests that change static state such as
 * DeviceInfo.devType restore it in finally. A few tests call CameraSession helpers or onAudioFrame
 * directly without connecting.
 */
package com.xm.sdk.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.bean.ParamInitDev;
import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;
import com.xm.sdk.executor.TaskExecutor;
import com.xm.sdk.struct.DeviceInfo;
import com.xm.sdk.util.SdkUtils;
import com.xmitech.sdk.AudioFrame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class XMStreamComCtrlTest {
    private final CameraStandIn camera = new CameraStandIn("SN0001");
    private final Recorder recorder = new Recorder();
    /**
     * The recorder receives every callback from this controller.
     */
    private final XMStreamComCtrl ctrl = new XMStreamComCtrl(recorder);

    @Before
    public void setUp() throws Exception {
        // initAPI is called before every test and must return 0.
        assertEquals(0, XMStreamComCtrl.initAPI(RuntimeEnvironment.getApplication(), "init-string"));
    }

    @After
    public void tearDown() {
        // The connection is stopped before the camera it talks to.
        ctrl.stopConnectDevice();
        camera.stop();
    }

    /**
     * Starts the camera under the given DID and connects with user admin, connect mode 1 and the
     * camera's sn, then requires a non-negative handle.
     */
    private int connect(String did) throws Exception {
        camera.start(did);
        ParamConnectDev dev = new ParamConnectDev();
        dev.setDid(did);
        dev.setSn("SN0001");
        dev.setUserName("admin");
        dev.setPassword("secret");
        ParamConnectP2P p2p = new ParamConnectP2P();
        p2p.setConnectMode((byte) 1);
        int handle = ctrl.startConnectDevice(dev, p2p);
        assertTrue(handle >= 0);
        return handle;
    }

    @Test
    public void deInitAPIStopsNewConnects() throws Exception {
        // After deInitAPI, a connect returns -1, and the same code reaches onConnectfailed.
        assertEquals(0, XMStreamComCtrl.deInitAPI());
        camera.start("XMAA-000001");
        assertEquals(-1, ctrl.startConnectDevice("XMAA-000001", 0, "admin", "secret"));
        assertEquals(-1, recorder.await("onConnectfailed").args[0]);
    }

    @Test
    public void connectLogsInAndReportsTheSession() throws Exception {
        int handle = connect("XMAA-000002");
        JSONObject login = recorder.await("onStartConnect").json();
        assertEquals("admin", login.getString("username"));
        // devType is taken from the camera's login reply.
        assertEquals(CameraStandIn.DEV_TYPE, DeviceInfo.devType);
        assertTrue(ctrl.isConnected(handle));
        assertEquals("XMAA-000002", ctrl.getConnectDID());
        // The camera is local, so the remote address is loopback.
        assertEquals("127.0.0.1", ctrl.getSessionInfo().getRemoteAddress());
        assertNotNull(ctrl.getSeesionInfo());
        assertEquals("1.3.3-20210313", ctrl.getVersion());
        assertEquals(0, ctrl.stopConnectDevice());
        // After stopping, there is no session info.
        assertEquals(null, ctrl.getSessionInfo());

        // a reconnect on the same object is served by one reader per channel
        assertTrue(ctrl.startConnectDevice("XMAA-000002", 0, "admin", "secret") > handle);
        recorder.await("onStartConnect");
        assertTrue(ctrl.startAudioStream() >= 0);
        recorder.await("onAudioData");
        // Each of five requests must get its own reply within the await timeout.
        for (int i = 0; i < 5; i++) {
            assertTrue(ctrl.getDeviceInformation() >= 0);
            recorder.await("onGetDeviceInformationProcResult");
        }
    }

    @Test
    public void connectByServerWithLiveConfigLogsIn() throws Exception {
        // Connects through a service string with no connect mode set.
        camera.start("XMAA-000013");
        ParamConnectDev dev = new ParamConnectDev();
        dev.setDid("XMAA-000013");
        dev.setUserName("admin");
        ParamConnectP2P p2p = new ParamConnectP2P();
        p2p.setServiceString("service-string");
        ParamInitDev init = new ParamInitDev();
        // enableVideo 1 and res 2 appear in the login JSON as video and res. mic is never set, so
        // it is 0, and auth must be 32 characters.
        init.setEnableVideo(1);
        init.setRes(2);
        assertTrue(ctrl.startConnectDevice(dev, p2p, init) >= 0);
        JSONObject login = recorder.await("onStartConnect").json();
        assertEquals(1, login.getInt("video"));
        assertEquals(0, login.getInt("mic"));
        assertEquals(2, login.getInt("res"));
        assertEquals(32, login.getString("auth").length());
    }

    @Test
    public void unreachableDeviceReportsConnectFailed() throws Exception {
        // No camera runs under this DID, so connect returns -6, and the same code is reported to
        // the listener.
        assertEquals(-6, ctrl.startConnectDevice("XMAA-NOWHERE", 0, (byte) 1, "admin", "secret"));
        assertEquals(-6, recorder.await("onConnectfailed").args[0]);
    }

    @Test
    public void commandsReachTheirCallbacks() throws Exception {
        connect("XMAA-000003");
        recorder.await("onStartConnect");
        assertTrue(ctrl.setPowerFreq(60) >= 0);
        // The camera echoes the requested frequency.
        assertEquals(60, recorder.await("onSetPowerFreqResult").json().getInt("freq"));
        assertTrue(ctrl.getDeviceInformation() >= 0);
        assertEquals(0, recorder.await("onGetDeviceInformationProcResult").json().getInt("result"));
        assertTrue(ctrl.openCameraMic() >= 0);
        recorder.await("onOpenCameraMicProcResult");
        assertTrue(ctrl.formatSDCard() >= 0);
        recorder.await("onFormatSDCardProcResult");
        assertTrue(ctrl.syncDevicetime() >= 0);
        assertTrue(recorder.await("onSyncDevicetimeProcResult").json().has("result"));
        // 55 Hz is refused locally with -99999.
        assertEquals(-99999, ctrl.setPowerFreq(55));
        // Waiting for a later reply gives any reply to the refused request time to arrive before
        // the count below.
        assertTrue(ctrl.setVideoResolution(0, 2) >= 0);
        recorder.await("onSetVideoResolutionProcResult");
        assertEquals("the refused 55 Hz never went out", 1, recorder.count("onSetPowerFreqResult"));
    }

    @Test
    public void specialDeviceUsesTheSecondNumbering() throws Exception {
        connect("ZTZF-000004");
        recorder.await("onStartConnect");
        // With this DID, audio and command replies must still arrive, with 320-byte audio frames.
        assertTrue(ctrl.startAudioStream() >= 0);
        recorder.await("onStartAudioStreamProcResult");
        Recorder.Event audio = recorder.await("onAudioData");
        assertEquals(320, audio.args[1]);
        assertTrue(ctrl.getDeviceInformation() >= 0);
        recorder.await("onGetDeviceInformationProcResult");
    }

    @Test
    public void liveVideoIsRebuiltIntoFrames() throws Exception {
        connect("XMAA-000005");
        recorder.await("onStartConnect");
        assertTrue(ctrl.startVideoStream() >= 0);
        recorder.await("onStartVideoStreamProcResult");
        // Frame n is FRAME_SIZE bytes of value n with timestamp n, videoType 1 and 1280x720. Each
        // frame is followed by its header event.
        for (int frame = 1; frame <= CameraStandIn.FRAMES; frame++) {
            Recorder.Event video = recorder.await("onVideoData");
            byte[] expected = new byte[CameraStandIn.FRAME_SIZE];
            Arrays.fill(expected, (byte) frame);
            assertArrayEquals(expected, (byte[]) video.args[0]);
            assertEquals((long) frame, video.args[3]);
            assertEquals(Arrays.asList(1, 1280, 720), Arrays.asList(video.args).subList(4, 7));
            recorder.await("onVideoDataAVStreamHeader");
        }
        assertTrue(ctrl.stopVideoStream() >= 0);
    }

    @Test
    public void liveAudioArrives() throws Exception {
        connect("XMAA-000006");
        recorder.await("onStartConnect");
        assertTrue(ctrl.startAudioStream() >= 0);
        recorder.await("onStartAudioStreamProcResult");
        // Audio frames arrive in order with length 320 and timestamps 1, 2 and so on.
        for (int i = 1; i <= CameraStandIn.FRAMES; i++) {
            Recorder.Event audio = recorder.await("onAudioData");
            assertEquals(320, audio.args[1]);
            assertEquals((long) i, audio.args[2]);
        }
        assertTrue(ctrl.stopAudioStream() >= 0);
    }

    @Test
    public void talkbackAudioReachesTheDevice() throws Exception {
        connect("XMAA-000007");
        recorder.await("onStartConnect");
        assertTrue(ctrl.startTalkback() >= 0);
        recorder.await("onStartTalkbackProcResult");
        // The return is the 24-byte header plus the samples: 320 gives 344, and 160 gives 184.
        assertEquals(24 + 320, ctrl.sendTalkbackAudioData(new byte[320], 320, 8000));
        assertEquals(24 + 160, ctrl.sendTalkBackAudioData(new AudioFrame(new byte[160], 3)));
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the camera to count all 528 bytes.
        while (camera.talkbackBytes.get() < 24 + 320 + 24 + 160 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(24 + 320 + 24 + 160, camera.talkbackBytes.get());
        // device type 8 takes the packet index after the samples
        DeviceInfo.devType = 8;
        try {
            // 24 + 320 + 4 = 348 bytes for device type 8.
            assertEquals(24 + 320 + 4, ctrl.sendTalkbackAudioData(new byte[320], 320, 8000));
        } finally {
            // Restored because devType is static and shared by later tests.
            DeviceInfo.devType = CameraStandIn.DEV_TYPE;
        }
        assertTrue(ctrl.stopTalkback() >= 0);
    }

    @Test
    public void playbackEndsWithStreamEnd() throws Exception {
        connect("XMAA-000008");
        recorder.await("onStartConnect");
        assertTrue(ctrl.searchRecordDateList() >= 0);
        recorder.await("onSearchRecordDateListProcResult");
        assertTrue(ctrl.playDeviceRecordVideo("20260801", "rec001.mp4", 0, 1) >= 0);
        recorder.await("onPlayDeviceRecordVideoProcResult");
        for (int frame = 1; frame <= CameraStandIn.FRAMES; frame++) {
            recorder.await("onVideoData");
        }
        // After the last frame, a push with command 101 arrives.
        assertEquals(101, recorder.await("onPushCmdRet").args[0]);
        Recorder.Event end;
        do {
            end = recorder.await("onVideoDataAVStreamHeader");
        } while ((int) end.args[1] != 0);
        assertEquals(10, end.args[2]);
    }

    @Test
    public void thumbnailArrivesAsPhoto() throws Exception {
        connect("XMAA-000009");
        recorder.await("onStartConnect");
        assertTrue(ctrl.startFetchRecThumb("rec001.mp4", "20260801", 0) >= 0);
        Recorder.Event photo = recorder.await("onPhotoDataRet");
        // The thumbnail comes back as msgId 118 with 500 bytes, ret 1, and the datetime and
        // filename shown.
        assertEquals(118, photo.args[1]);
        assertEquals(500, ((byte[]) photo.args[3]).length);
        assertEquals(1, photo.args[4]);
        assertEquals("20260801120", photo.args[5]);
        assertEquals("thumb.jpg", photo.args[6]);
    }

    @Test
    public void devicePushReachesListener() throws Exception {
        connect("XMAA-000010");
        recorder.await("onStartConnect");
        // A push with command 5002 reaches onPushCmdRet with its JSON intact.
        camera.push(5002, new JSONObject().put("alarm", 1));
        Recorder.Event push = recorder.await("onPushCmdRet");
        assertEquals(5002, push.args[0]);
        assertEquals(1, ((JSONObject) push.args[1]).getInt("alarm"));
    }

    @Test
    public void connectFromMainThreadDeliversThroughTheMainLooper() throws Exception {
        String name = Thread.currentThread().getName();
        // The thread is renamed main and idleMainLooper is set, so events posted to the main
        // looper are delivered during await. The original name is restored in finally.
        Thread.currentThread().setName("main");
        try {
            recorder.idleMainLooper = true;
            connect("XMAA-000011");
            assertEquals("admin", recorder.await("onStartConnect").json().getString("username"));
            camera.push(5002, new JSONObject().put("alarm", 2));
            assertEquals(5002, recorder.await("onPushCmdRet").args[0]);
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    @Test
    public void dataFilterGetsConnectAndRequestStatistics() throws Exception {
        // The filter is set before connecting so the connect statistics are captured.
        ctrl.setAVDataFilter(recorder);
        int handle = connect("XMAA-000012");
        ConnectInfo info = (ConnectInfo) recorder.await("p2pConnectInfo").args[0];
        assertEquals(handle, info.getSession());
        assertEquals("XMAA-000012", info.getDid());
        assertEquals("127.0.0.1", info.getP2PInfo().getRemoteAddress());
        ResponseInfo login = (ResponseInfo) recorder.await("p2pRequestData").args[0];
        assertEquals(1, login.getCmd());
        assertTrue(login.getResponseBody().contains("devtype"));
        assertTrue(login.getRequestBody().contains("admin"));
    }

    @Test
    public void replySplitOverPacketsIsJoined() throws Exception {
        connect("XMAA-000020");
        recorder.await("onStartConnect");
        byte[] json = "{\"result\":0,\"model\":\"split\"}".getBytes();
        // One JSON reply is split into two channel-0 packets with the same timestamp 77, sequence
        // 1 and 2, and lengths 10 and the rest. Byte 14 of both headers is set to 100.
        byte[] first = CameraStandIn.streamHeader(0x55AA55AA, 0, 2, 1, 10, 77, Arrays.copyOfRange(json, 0, 10));
        byte[] second = CameraStandIn.streamHeader(0x55AA55AA, 0, 2, 2, json.length - 10, 77, Arrays.copyOfRange(json, 10, json.length));
        first[14] = second[14] = 100;
        camera.send(0, first);
        camera.send(0, second);
        // The reply arrives only once, joined, with model "split".
        assertEquals("split", recorder.await("onGetDeviceInformationProcResult").json().getString("model"));
    }

    @Test
    public void audioFrameNeedsItsHeaderAndSize() throws InterruptedException {
        // Frame layout: bytes 0–1 from 23205, bytes 2–3 the body size 4, bytes 4–7 the value 99.
        // badSign zeroes byte 0, and noSize zeroes byte 2, making the size 0.
        byte[] frame = new byte[12 + 4];
        System.arraycopy(SdkUtils.shortToBytes((short) 23205), 0, frame, 0, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 4), 0, frame, 2, 2);
        System.arraycopy(SdkUtils.intToBytes(99), 0, frame, 4, 4);
        byte[] badSign = frame.clone();
        badSign[0] = 0;
        byte[] noSize = frame.clone();
        noSize[2] = 0;
        ctrl.onAudioFrame(badSign);
        ctrl.onAudioFrame(noSize);
        ctrl.onAudioFrame(frame);
        Recorder.Event audio = recorder.await("onAudioData");
        assertEquals(4, audio.args[1]);
        assertEquals(99L, audio.args[2]);
        // Only the intact frame is delivered, with length 4 and time 99.
        assertEquals(1, recorder.count("onAudioData"));
    }

    @Test
    public void failedPhotoIsReportedWithoutData() throws Exception {
        connect("XMAA-000021");
        recorder.await("onStartConnect");
        // 40-byte body with 0x55AA55AA at offset 0, 118 at 4 and 2 at 16, queued on channel 1
        // before the fetch starts.
        byte[] body = new byte[40];
        System.arraycopy(SdkUtils.intToBytes(0x55AA55AA), 0, body, 0, 4);
        System.arraycopy(SdkUtils.intToBytes(118), 0, body, 4, 4);
        System.arraycopy(SdkUtils.intToBytes(2), 0, body, 16, 4);
        camera.send(1, CameraStandIn.streamHeader(0x55AA55AA, 7, 1, 1, body.length, 0, body));
        ctrl.startFetchRecThumb("rec002.mp4", "20260801", 0);
        Recorder.Event photo = recorder.await("onPhotoDataRet");
        // ret 2 is reported with null data and an empty filename.
        assertEquals(2, photo.args[4]);
        assertNull(photo.args[3]);
        assertEquals("", photo.args[6]);
    }

    @Test
    public void sessionHelpers() throws Exception {
        // byte2hex gives two uppercase hex digits per byte.
        assertEquals("0AFF10", CameraSession.byte2hex(new byte[]{0x0a, (byte) 0xff, 0x10}));
        byte[] data = {1, 2, 3, 4, 5, 6};
        assertEquals(2, CameraSession.getByteIndexOf(data, new byte[]{3, 4}, 0, data.length));
        assertEquals(-1, CameraSession.getByteIndexOf(data, new byte[]{3, 5}, 0, data.length));
        // The search starts at the given index, so a match before it is not found.
        assertEquals(-1, CameraSession.getByteIndexOf(data, new byte[]{3, 4}, 3, data.length));

        byte[] push = CameraStandIn.streamHeader(0x55BB55BB, 1, 2, 1, 300, 5, new byte[0]);
        // The header's size of 300 and timestamp of 5 are parsed back. After byte 0 is zeroed, the
        // parser returns null.
        assertEquals(300, CameraSession.getAVStreamHeader(push).m_PacketDataSize);
        assertEquals(5, CameraSession.getAVStreamHeader(push).m_TimeStamp);
        push[0] = 0;
        assertNull(CameraSession.getAVStreamHeader(push));

        String name = CameraSession.getLocalVersionName(RuntimeEnvironment.getApplication());
        // The name contains the package name between slashes. A null context gives an empty
        // string.
        assertTrue(name, name.contains("/" + RuntimeEnvironment.getApplication().getPackageName() + "/"));
        assertEquals("", CameraSession.getLocalVersionName(null));

        CountDownLatch ran = new CountDownLatch(1);
        TaskExecutor.execute(ran::countDown);
        // The task submitted to TaskExecutor must run within 5 s.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
