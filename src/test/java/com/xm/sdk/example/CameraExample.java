/*
 * Drives XMStreamComCtrl as an app would against a local CameraStandIn camera, printing each
 * callback through Recorder. The order matters: initAPI, connect, then settings, video, audio,
 * talkback, playback and thumbnail requests. Each request waits on the named callback before the
 * next step. Teardown runs in reverse: disconnect, deInitAPI, then stop the camera.
 */
package com.xm.sdk.example;

import com.xm.sdk.apis.Recorder;
import com.xm.sdk.apis.XMStreamComCtrl;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xmitech.sdk.AudioFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CameraStandIn;

/**
 * The SDK as an app drives it, against the camera stand-in; prints each callback.
 * Run with: mvn -q test -Dtest=CameraExample
 */
@RunWith(RobolectricTestRunner.class)
public class CameraExample {
    @Test
    public void run() throws Exception {
        CameraStandIn camera = new CameraStandIn("SN-EXAMPLE");
        // The camera answers for this ID, which must match the DID passed to startConnectDevice.
        camera.start("XMEX-000001");
        Recorder listener = new Recorder();
        listener.print = true;

        XMStreamComCtrl.initAPI(RuntimeEnvironment.getApplication(), "example-init");
        XMStreamComCtrl ctrl = new XMStreamComCtrl(listener);
        ParamConnectDev dev = new ParamConnectDev();
        dev.setDid("XMEX-000001");
        dev.setUserName("admin");
        dev.setPassword("admin");
        ctrl.startConnectDevice(dev, new ParamConnectP2P());
        // Blocks until the named callback arrives, so no command is sent before the session is up.
        listener.await("onStartConnect");

        ctrl.setPowerFreq(50);
        ctrl.setVideoResolution(0, 2);
        listener.await("onSetVideoResolutionProcResult");

        ctrl.startVideoStream();
        listener.await("onVideoData");
        ctrl.stopVideoStream();
        ctrl.startAudioStream();
        listener.await("onAudioData");
        ctrl.stopAudioStream();

        ctrl.startTalkback();
        // The talkback frame is sent before waiting for the start result. The byte count the
        // camera received is printed at the end.
        ctrl.sendTalkBackAudioData(new AudioFrame(new byte[320], 0));
        listener.await("onStartTalkbackProcResult");
        ctrl.stopTalkback();

        ctrl.playDeviceRecordVideo("20260801", "rec001.mp4", 0, 1);
        listener.await("onPushCmdRet");
        ctrl.startFetchRecThumb("rec001.mp4", "20260801", 0);
        listener.await("onPhotoDataRet");

        // Disconnects and deinitialises before stopping the camera, so the SDK is not left talking
        // to a closed socket.
        ctrl.stopConnectDevice();
        XMStreamComCtrl.deInitAPI();
        System.out.println("talkback bytes received by the camera: " + camera.talkbackBytes.get());
        camera.stop();
    }
}
