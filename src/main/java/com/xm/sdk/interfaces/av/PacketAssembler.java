/*
 * Collects the packets of one frame id into a 1 MiB buffer and returns a new array holding exactly
 * the frame's bytes when the last packet arrives, null otherwise. A different frame id, or the -1
 * left after a finished or overflowing frame, restarts collection.
 */
package com.xm.sdk.interfaces.av;

public final class PacketAssembler {
    private byte[] buffer = new byte[1048576];
    private int bufferLength;
    private int packCount;
    private int frameId;

    public final byte[] assemble(byte[] data, int frameId, int totalPack, int curPack) {
        if (this.frameId == -1) {
            this.frameId = frameId;
            packCount = 0;
            bufferLength = 0;
        } else if (this.frameId != frameId) {
            this.frameId = frameId;
            packCount = 0;
            bufferLength = 0;
        }

        packCount++;

        // packCount counts calls for this frame id, so a packet is kept only if exactly curPack -
        // 1 packets of this id came before it.
        if (packCount != curPack) {
            return null;
        }

        if (data.length > buffer.length - bufferLength) {
            this.frameId = -1;
            bufferLength = 0;
            return null;
        }

        if (curPack == totalPack) {
            System.arraycopy(data, 0, buffer, bufferLength, data.length);
            bufferLength += data.length;
            byte[] b = new byte[bufferLength];
            System.arraycopy(buffer, 0, b, 0, b.length);
            this.frameId = -1;
            return b;
        }

        if (curPack < totalPack) {
            System.arraycopy(data, 0, buffer, bufferLength, data.length);
            bufferLength += data.length;
            return null;
        }

        bufferLength = 0;
        return null;
    }
}
