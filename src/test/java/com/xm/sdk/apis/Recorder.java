/*
 * Test listener that turns every StreamListener and AVDataFilter callback into an Event, with a
 * name and its arguments, on one locked list. await takes the next unseen event of a given name,
 * and each name has its own cursor, so events can be awaited in any order without being lost or
 * returned twice. count totals all events of a name and ignores cursors. With idleMainLooper set,
 * each await pass first runs the Robolectric main looper's pending tasks, so callbacks posted to
 * the main thread get delivered.
 */
package com.xm.sdk.apis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;
import com.xm.sdk.interfaces.av.AVDataFilter;
import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.struct.stream.AVStreamHeader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listener that records each callback as an event, for the tests and the example.
 */
public class Recorder extends StreamListener implements AVDataFilter {
    /**
     * args keep the order each callback passed to add, which can differ from the callback's
     * parameter order.
     */
    public static final class Event {
        public final String name;
        public final Object[] args;

        Event(String name, Object... args) {
            this.name = name;
            this.args = args;
        }

        /**
         * Valid only when the first argument is a JSONObject, as in onStartConnect or the result
         * callbacks.
         */
        public JSONObject json() {
            return (JSONObject) args[0];
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder(name);
            for (Object a : args) {
                // Byte arrays print as their length, for example "onAudioData 320 bytes 320 1".
                b.append(' ').append(a instanceof byte[] ? ((byte[]) a).length + " bytes" : a);
            }
            return b.toString();
        }
    }

    private final List<Event> events = new ArrayList<>();
    /**
     * For each name, the list index from which the next await starts scanning.
     */
    private final Map<String, Integer> cursors = new HashMap<>();
    public boolean print;
    public boolean idleMainLooper;

    private void add(String name, Object... args) {
        Event e = new Event(name, args);
        if (print) {
            // Printed outside the lock, so output order across threads may differ from list order.
            System.out.println(e);
        }
        // Callbacks come from SDK threads while the test thread reads, so every access to events
        // and cursors holds this lock.
        synchronized (events) {
            events.add(e);
        }
    }

    /**
     * How many events of that name have arrived so far.
     */
    public int count(String name) {
        synchronized (events) {
            return (int) events.stream().filter(e -> e.name.equals(name)).count();
        }
    }

    /**
     * Waits up to 10 s for the next event of that name; events of other names stay for their own
     * await.
     */
    public Event await(String name) throws InterruptedException {
        // Gives up after 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            if (idleMainLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            synchronized (events) {
                // The search starts at this name's cursor, and the cursor moves past the match, so
                // each event is returned at most once.
                for (int i = cursors.getOrDefault(name, 0); i < events.size(); i++) {
                    if (events.get(i).name.equals(name)) {
                        cursors.put(name, i + 1);
                        return events.get(i);
                    }
                }
            }
            // Polls every 20 ms outside the lock so that callback threads are not blocked.
            Thread.sleep(20);
        }
        // Asserting that null is not null always fails, with the message "no " and the name, so
        // the return below is never reached.
        assertNotNull("no " + name, null);
        return null;
    }

    @Override public void onConnectfailed(int error) { add("onConnectfailed", error); }
    @Override public void onStartConnect(JSONObject json) { add("onStartConnect", json); }
    /**
     * Stored as data, length, frameType, time, videoType, width, height; channel is dropped. The
     * tests therefore read time at index 3 and videoType, width and height at 4–6.
     */
    @Override public void onVideoData(byte[] data, int length, int frameType, int videoType, int width, int height, int channel, long time) { add("onVideoData", data, length, frameType, time, videoType, width, height); }
    /**
     * Only the header's m_FrameType is kept, at index 2.
     */
    @Override public void onVideoDataAVStreamHeader(byte[] data, int length, AVStreamHeader h) { add("onVideoDataAVStreamHeader", data, length, h.m_FrameType); }
    @Override public void onAudioData(byte[] data, int length, long time) { add("onAudioData", data, length, time); }
    /**
     * Indexes: 0 channel, 1 msgId, 2 size, 3 data, 4 ret, 5 datetime, 6 filename.
     */
    @Override public void onPhotoDataRet(int channel, int msgId, int size, byte[] data, int ret, String datetime, String filename) { add("onPhotoDataRet", channel, msgId, size, data, ret, datetime, filename); }
    @Override public void onPushCmdRet(int cmd, JSONObject json) { add("onPushCmdRet", cmd, json); }
    @Override public void onStartVideoStreamProcResult(JSONObject json) { add("onStartVideoStreamProcResult", json); }
    @Override public void onStartAudioStreamProcResult(JSONObject json) { add("onStartAudioStreamProcResult", json); }
    @Override public void onOpenCameraMicProcResult(JSONObject json) { add("onOpenCameraMicProcResult", json); }
    @Override public void onStartTalkbackProcResult(JSONObject json) { add("onStartTalkbackProcResult", json); }
    @Override public void onGetDeviceInformationProcResult(JSONObject json) { add("onGetDeviceInformationProcResult", json); }
    @Override public void onSetPowerFreqResult(JSONObject json) { add("onSetPowerFreqResult", json); }
    @Override public void onSetVideoResolutionProcResult(JSONObject json) { add("onSetVideoResolutionProcResult", json); }
    @Override public void onFormatSDCardProcResult(JSONObject json) { add("onFormatSDCardProcResult", json); }
    @Override public void onSyncDevicetimeProcResult(JSONObject json) { add("onSyncDevicetimeProcResult", json); }
    @Override public void onSearchRecordDateListProcResult(JSONObject json) { add("onSearchRecordDateListProcResult", json); }
    @Override public void onPlayDeviceRecordVideoProcResult(JSONObject json) { add("onPlayDeviceRecordVideoProcResult", json); }
    @Override public void onStartFetchRecThumbProcResult(JSONObject json) { add("onStartFetchRecThumbProcResult", json); }
    @Override public void p2pConnectInfo(ConnectInfo info) { add("p2pConnectInfo", info); }
    @Override public void p2pRequestData(ResponseInfo info) { add("p2pRequestData", info); }
}
