/*
 * Checks CameraProtocol's header parsing and packet building in two layouts: standard and DDMPP.
 * The DDMPP layout is switched on by passing a DDMPP device ID to updateDdmppFlag. The flag is
 * static, so tearDown resets it with null after every test. Headers are built byte by byte with
 * SdkUtils, then parsed; built packets are read back field by field at fixed offsets.
 */
package com.xm.sdk.struct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xm.sdk.struct.stream.AVStreamHeader;
import com.xm.sdk.util.SdkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraProtocolTest {
    /**
     * A two-byte JSON body, so each packet length is its header size plus 2.
     */
    private static final byte[] BODY = {'{', '}'};

    @After
    public void tearDown() {
        CameraProtocol.updateDdmppFlag(null);
    }

    private static int intAt(byte[] b, int offset) {
        // Reads with the same SdkUtils byte order the builders use, so the offsets checked match
        // what was written.
        return SdkUtils.bytesToInt(Arrays.copyOfRange(b, offset, offset + 4));
    }

    private static int shortAt(byte[] b, int offset) {
        return SdkUtils.bytesToShort(Arrays.copyOfRange(b, offset, offset + 2));
    }

    @Test
    public void parseStreamHeaderReadsTheStandardLayout() {
        byte[] b = new byte[24];
        System.arraycopy(SdkUtils.intToBytes(0x55AA55AA), 0, b, 0, 4);
        b[4] = 0x30;
        b[5] = 1;
        // 0xFFFF and 40000 are read back as 65535 and 40000, showing the frame number and packet
        // size are read unsigned.
        System.arraycopy(SdkUtils.shortToBytes((short) 0xFFFF), 0, b, 6, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 3), 0, b, 8, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 2), 0, b, 10, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 40000), 0, b, 12, 2);
        // Bytes 14 and 15 are read together as the command 0x8f23, low byte first.
        b[14] = 0x23;
        b[15] = (byte) 0x8f;
        b[16] = 0x10;
        // Byte 16 supplies the low word of the timestamp and byte 20 the high word, giving
        // 0x100000010.
        b[20] = 1;
        AVStreamHeader h = CameraProtocol.parseStreamHeader(b);
        assertEquals(0x55AA55AA, h.m_Sign);
        assertEquals(3, h.m_EnType);
        assertEquals(65535, h.m_FrameNum);
        assertEquals(3, h.m_PacketCnt);
        assertEquals(2, h.m_CurPacketNum);
        assertEquals(40000, h.m_PacketDataSize);
        assertEquals(2, h.m_FrameType);
        assertEquals(15, h.m_AVFrameRate);
        assertEquals(1, h.m_VideoType);
        assertEquals(0x100000010L, h.m_TimeStamp);
        assertEquals((short) 0x8f23, h.m_Cmd);

        // Byte 5 also yields the frame model, here 7.
        b[5] = 7;
        assertEquals(7, CameraProtocol.parseStreamHeader(b).m_VideoFrameModel);
        // Without the 0x55AA55AA magic the parser returns null.
        b[0] = 0;
        assertNull(CameraProtocol.parseStreamHeader(b));
    }

    @Test
    public void parseStreamHeaderReadsTheDdmppLayout() {
        // In the DDMPP layout, bytes 5 to 7 hold the frame model, type and rate. Width, height,
        // packet count and current packet are shorts from offset 8, the timestamp is an int at 16,
        // and the size is a short at 20.
        CameraProtocol.updateDdmppFlag("DDMPP-000001");
        byte[] b = new byte[24];
        System.arraycopy(SdkUtils.intToBytes(0x55AA55AA), 0, b, 0, 4);
        b[5] = 1;
        b[6] = 2;
        b[7] = 25;
        System.arraycopy(SdkUtils.shortToBytes((short) 1280), 0, b, 8, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 720), 0, b, 10, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 4), 0, b, 12, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) 3), 0, b, 14, 2);
        System.arraycopy(SdkUtils.intToBytes(1234), 0, b, 16, 4);
        System.arraycopy(SdkUtils.shortToBytes((short) 900), 0, b, 20, 2);
        AVStreamHeader h = CameraProtocol.parseStreamHeader(b);
        assertEquals(1, h.m_VideoFrameModel);
        assertEquals(2, h.m_FrameType);
        assertEquals(25, h.m_AVFrameRate);
        assertEquals(1280, h.m_VideoResolution[0]);
        assertEquals(720, h.m_VideoResolution[1]);
        assertEquals(4, h.m_PacketCnt);
        assertEquals(3, h.m_CurPacketNum);
        assertEquals(1234, h.m_TimeStamp);
        assertEquals(900, h.m_PacketDataSize);
        // The DDMPP layout also rejects any magic number other than 0x55AA55AA.
        System.arraycopy(SdkUtils.intToBytes(0x55BB55BB), 0, b, 0, 4);
        assertNull(CameraProtocol.parseStreamHeader(b));
    }

    @Test
    public void commandPacketsReadBack() {
        // A 24-byte extended header plus the 2-byte body. parseStreamHeader reads it back as a
        // single-packet command 313 with 2 data bytes.
        byte[] ext = CameraProtocol.buildExtPacket((short) 313, BODY);
        assertEquals(26, ext.length);
        assertEquals(0x10, ext[4]);
        assertEquals((byte) 0xE0, ext[5]);
        AVStreamHeader h = CameraProtocol.parseStreamHeader(ext);
        assertEquals(313, h.m_Cmd);
        assertEquals(2, h.m_PacketDataSize);
        assertEquals(1, h.m_PacketCnt);
        assertEquals(1, h.m_CurPacketNum);
        assertArrayEquals(BODY, Arrays.copyOfRange(ext, 24, 26));

        // A 16-byte header holding the magic number, the command as a short at 4 and the body
        // length as an int at 12, followed by the body.
        byte[] packet = CameraProtocol.buildPacket((short) 42, BODY);
        assertEquals(18, packet.length);
        assertEquals(0x55AA55AA, intAt(packet, 0));
        assertEquals(42, shortAt(packet, 4));
        assertEquals(2, intAt(packet, 12));
        assertArrayEquals(BODY, Arrays.copyOfRange(packet, 16, 18));

        CameraProtocol.updateDdmppFlag("DDMPP-000001");
        // With the DDMPP flag set, buildExtPacket produces the plain 16-byte form, and
        // buildExtHeader is 16 bytes long.
        assertArrayEquals(packet, CameraProtocol.buildExtPacket((short) 42, BODY));
        assertEquals(16, CameraProtocol.buildExtHeader((short) 10).length);
    }

    @Test
    public void audioPacketsReadBack() {
        // A 24-byte header with the magic number, byte 5 set to 16, the short 7 at offset 6 and
        // the body length at 12, then the body at 24.
        byte[] channel = CameraProtocol.buildChannelPacket(BODY, 16, 7);
        assertEquals(26, channel.length);
        assertEquals(0x55AA55AA, intAt(channel, 0));
        assertEquals(16, channel[5]);
        assertEquals(7, shortAt(channel, 6));
        assertEquals(2, shortAt(channel, 12));
        assertArrayEquals(BODY, Arrays.copyOfRange(channel, 24, 26));

        byte[] frame = CameraProtocol.buildFramePacket(BODY);
        // A 12-byte header with a fixed short at 0, the body length at 2 and byte 8 set to 1, then
        // the body at 12.
        assertEquals(14, frame.length);
        assertEquals(23205, shortAt(frame, 0));
        assertEquals(2, shortAt(frame, 2));
        assertEquals(1, frame[8]);
        assertArrayEquals(BODY, Arrays.copyOfRange(frame, 12, 14));

        CameraProtocol.updateDdmppFlag("DDMPP-000001");
        // With the DDMPP flag set, buildChannelPacket ignores its two numeric arguments and
        // returns the frame packet.
        assertArrayEquals(frame, CameraProtocol.buildChannelPacket(BODY, 16, 7));
    }
}
