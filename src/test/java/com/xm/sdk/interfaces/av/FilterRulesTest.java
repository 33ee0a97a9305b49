/*
 * Runs the same packet sequences through four frame builders: AVVideoFilter, AVAudioFilter,
 * AVAudioFilter2 and PacketAssembler. Each is wrapped as a Filter that feeds one packet and
 * returns the completed frame, if any. The shared rules are that packets are joined in order and a
 * gap drops the frame. A new frame number replaces an unfinished one, and a frame must start at
 * packet 1. Each test builds fresh filters, so no buffered bytes carry over between tests.
 */
package com.xm.sdk.interfaces.av;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xm.sdk.apis.Recorder;
import com.xm.sdk.struct.stream.AVStreamHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rebuilding rules shared by the video and audio filters and the photo assembler.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {
    /** Feeds one packet; returns the frame it completed, or null. */
    interface Filter {
        byte[] feed(long frame, int total, int current, byte[] data);
    }

    /**
     * Returns the four filters in a fixed order, with the photo assembler last. The two audio
     * filters sit at indexes 1 and 2.
     */
    private static List<Filter> filters() {
        List<Filter> filters = new ArrayList<>();
        List<byte[]> video = new ArrayList<>();
        AVVideoFilter videoFilter = new AVVideoFilter(new Recorder() {
            @Override
            public void onVideoData(byte[] data, int length, int frameType, int videoType, int w, int h, int channel, long time) {
                video.add(data);
            }
        });
        filters.add((frame, total, current, data) -> {
            // Fixed values fill the video-only arguments. A completed frame reaches the Recorder
            // override, and the lambda then takes it from the list.
            videoFilter.inputPacket(data, 0, 1, 0, 0, 15, total, current, frame, data.length, new AVStreamHeader());
            // Removes the delivered frame so each one is returned once.
            return video.isEmpty() ? null : video.remove(0);
        });
        List<byte[]> audio = new ArrayList<>();
        AVAudioFilter audioFilter = new AVAudioFilter(new Recorder() {
            @Override
            public void onAudioData(byte[] data, int length, long time) {
                audio.add(data);
            }
        });
        filters.add((frame, total, current, data) -> {
            audioFilter.receivePacket(data, 0, total, current, frame, data.length, new AVStreamHeader());
            return audio.isEmpty() ? null : audio.remove(0);
        });
        AVAudioFilter2 replyFilter = new AVAudioFilter2();
        filters.add((frame, total, current, data) -> replyFilter.filterAudio(data, 0, total, current, frame, data.length));
        PacketAssembler assembler = new PacketAssembler();
        // PacketAssembler takes an int frame number, so the long is narrowed.
        filters.add((frame, total, current, data) -> assembler.assemble(data, (int) frame, total, current));
        return filters;
    }

    private static byte[] bytes(int value, int length) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) value);
        return b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    @Test
    public void framesInOrderAreRebuilt() {
        for (Filter f : filters()) {
            assertNull(f.feed(5, 2, 1, bytes(1, 10)));
            // A two-packet frame comes back as 10 + 6 = 16 bytes joined in order; a one-packet
            // frame comes back as soon as it is fed.
            assertArrayEquals(concat(bytes(1, 10), bytes(2, 6)), f.feed(5, 2, 2, bytes(2, 6)));
            assertArrayEquals(bytes(3, 4), f.feed(6, 1, 1, bytes(3, 4)));
        }
    }

    @Test
    public void lostPacketDropsTheFrameAndLeavesNoBytesBehind() {
        for (Filter f : filters()) {
            assertNull(f.feed(5, 3, 1, bytes(1, 10)));
            // With packet 2 of frame 5 missing, packet 3 is rejected and nothing is emitted. Frame
            // 6 then comes back as exactly its own 16 bytes, which shows the 10 old bytes were
            // discarded.
            assertNull(f.feed(5, 3, 3, bytes(3, 10)));
            assertNull(f.feed(6, 2, 1, bytes(4, 8)));
            assertArrayEquals(concat(bytes(4, 8), bytes(5, 8)), f.feed(6, 2, 2, bytes(5, 8)));
        }
    }

    @Test
    public void newFrameBeforeTheOldEndsReplacesIt() {
        for (Filter f : filters()) {
            assertNull(f.feed(5, 3, 1, bytes(1, 10)));
            // Frame 6 arriving while frame 5 waits for packets 2 and 3 drops frame 5. The result
            // holds only frame 6's 7 + 7 bytes.
            assertNull(f.feed(6, 2, 1, bytes(2, 7)));
            assertArrayEquals(concat(bytes(2, 7), bytes(3, 7)), f.feed(6, 2, 2, bytes(3, 7)));
        }
    }

    @Test
    public void firstPacketThatIsNotOneIsDropped() {
        for (Filter f : filters()) {
            // A frame whose first packet seen is not packet 1 is ignored, even with a total of 1.
            // A later frame that starts correctly is still built.
            assertNull(f.feed(5, 2, 2, bytes(1, 10)));
            assertNull(f.feed(7, 1, 2, bytes(2, 10)));
            assertArrayEquals(bytes(3, 5), f.feed(8, 1, 1, bytes(3, 5)));
        }
    }

    @Test
    public void oversizedFrames() {
        // the audio filters grow past their 8192-byte start
        for (Filter f : filters().subList(1, 3)) {
            // Two 8000-byte packets make 16000 bytes, past the audio filters' initial 8192-byte
            // buffer.
            assertNull(f.feed(5, 2, 1, bytes(1, 8000)));
            assertEquals(16000, f.feed(5, 2, 2, bytes(2, 8000)).length);
        }
        // the photo assembler drops a frame over 1 MiB and starts again
        Filter photo = filters().get(3);
        // Two 600000-byte packets make 1,200,000 bytes, over 1 MiB (1,048,576). The frame is
        // dropped, and the next frame is built clean.
        assertNull(photo.feed(5, 2, 1, bytes(1, 600000)));
        assertNull(photo.feed(5, 2, 2, bytes(2, 600000)));
        assertArrayEquals(bytes(3, 5), photo.feed(6, 1, 1, bytes(3, 5)));
    }
}
