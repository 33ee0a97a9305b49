/*
 * Checks that CommandDispatcher routes command codes to StreamListener callbacks under two
 * numberings, chosen by the device ID passed to dispatchCmd. IDs starting with XMAA, or a null ID,
 * use one table; ZTZF, DDMPP and DMS use the other. The anonymous listener appends a short name
 * per callback to the shared calls list. The helper clears that list before each run, so every
 * test sees only its own callbacks. The login test also reads the static DeviceInfo.devType that
 * dispatching sets.
 */
package com.xm.sdk.callback;

import static org.junit.Assert.assertEquals;

import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.struct.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest {
    /**
     * Callback names in arrival order; cleared by dispatch but not by the login test, which checks
     * everything it added.
     */
    private final List<String> calls = new ArrayList<>();
    private final CommandDispatcher dispatcher = new CommandDispatcher(new StreamListener() {
        @Override public void onConnectfailed(int error) { calls.add("connectFailed"); }
        @Override public void onStartConnect(JSONObject json) { calls.add("startConnect"); }
        @Override public void onOpenCameraMicProcResult(JSONObject json) { calls.add("openMic"); }
        @Override public void onCloseCameraMicProcResult(JSONObject json) { calls.add("closeMic"); }
        @Override public void onOpenCameraSpeakerProcResult(JSONObject json) { calls.add("openSpeaker"); }
        @Override public void onCloseCameraSpeakerProcResult(JSONObject json) { calls.add("closeSpeaker"); }
        @Override public void onStartAudioStreamProcResult(JSONObject json) { calls.add("startAudio"); }
        @Override public void onStopAudioStreamProcResult(JSONObject json) { calls.add("stopAudio"); }
        @Override public void onStartTalkbackProcResult(JSONObject json) { calls.add("startTalkback"); }
        @Override public void onStopTalkbackProcResult(JSONObject json) { calls.add("stopTalkback"); }
        @Override public void onGetDeviceInformationProcResult(JSONObject json) { calls.add("deviceInfo"); }
        @Override public void onFormatSDCardProcResult(JSONObject json) { calls.add("formatSD"); }
        @Override public void onSetCameraBackgroundModeProcResult(JSONObject json) { calls.add("backgroundMode"); }
        @Override public void onGetSDCardInformationProcResult(JSONObject json) { calls.add("sdInfo"); }
    });

    /**
     * Sends each code with an empty JSON body and returns a copy, so later dispatches cannot
     * change a list a test already holds.
     */
    private List<String> dispatch(String did, int... codes) {
        calls.clear();
        for (int code : codes) {
            dispatcher.dispatchCmd(did, code, new JSONObject());
        }
        return new ArrayList<>(calls);
    }

    @Test
    public void theTwoNumberingsDifferForSharedCodes() {
        // The same eight codes go through both tables. Codes with no entry in a table add nothing,
        // so the result lists only the matched callbacks, in code order.
        int[] codes = {4, 5, 6, 7, 10, 42, 401, 102};
        // The first table yields six callbacks for the eight codes. Codes 4 to 7 open and close
        // the mic and speaker here, but in the second table they start and stop audio and
        // talkback.
        assertEquals(List.of("openMic", "closeMic", "openSpeaker", "closeSpeaker", "startTalkback", "sdInfo"),
                dispatch("XMAA-000001", codes));
        List<String> second = List.of("startAudio", "stopAudio", "startTalkback", "stopTalkback", "deviceInfo",
                "formatSD", "backgroundMode", "sdInfo");
        assertEquals(second, dispatch("ZTZF-000001", codes));
        assertEquals(second, dispatch("DDMPP-000001", codes));
        assertEquals(second, dispatch("DMS-000001", codes));
        // A null ID falls back to the first table, so code 4 still opens the mic.
        assertEquals(List.of("openMic"), dispatch(null, 4));
    }

    @Test
    public void loginSetsTheDeviceTypeInBothNumberings() throws Exception {
        // Code 1 is login in both tables and copies the integer "devtype" field into the static
        // DeviceInfo.devType.
        dispatcher.dispatchCmd("XMAA-000001", 1, new JSONObject().put("devtype", 8));
        assertEquals(8, DeviceInfo.devType);
        dispatcher.dispatchCmd("ZTZF-000001", 1, new JSONObject().put("devtype", 3));
        assertEquals(3, DeviceInfo.devType);
        // A non-integer devtype leaves the previous value of 3 in place, yet startConnect is still
        // called, giving three calls in total.
        dispatcher.dispatchCmd("ZTZF-000001", 1, new JSONObject().put("devtype", "x"));
        assertEquals(3, DeviceInfo.devType);
        assertEquals(List.of("startConnect", "startConnect", "startConnect"), calls);
    }

    @Test
    public void unlistedAndConsumedCodesAreDropped() {
        // None of these codes reaches the listener, whether they are absent from the table or
        // handled inside the dispatcher.
        assertEquals(List.of(), dispatch("XMAA-000001", 114, 20, 125, 327, 2001, 9999));
    }
}
