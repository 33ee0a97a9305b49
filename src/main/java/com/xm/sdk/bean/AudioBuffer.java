/*
 * FIFO of bytes kept in one array, with the live bytes at data[start, start+length). append, read,
 * size and clear are synchronized so a writer thread and a reader thread can share it.
 */
package com.xm.sdk.bean;

/**
 * 可增长的字节队列：一个线程写入，另一个线程读取
 */
public class AudioBuffer {
    private byte[] data;
    private int start;
    private int length;

    public AudioBuffer() {
        this(4096);
    }

    public AudioBuffer(int capacity) {
        // Capacity is at least 16 bytes; for example, new AudioBuffer(4) holds 16.
        data = new byte[Math.max(capacity, 16)];
    }

    public void write(byte[] b) {
        append(b, b.length);
    }

    public synchronized void append(byte[] b, int len) {
        // When the bytes do not fit after the tail, the live bytes move to index 0, into a larger
        // array only if the total exceeds capacity. With capacity 16, start 10, length 4 and 6 new
        // bytes, they compact in place. With length 12 and 10 new bytes, a 32-byte array is used.
        if (start + length + len > data.length) {
            byte[] grown = length + len > data.length ? new byte[Math.max(data.length * 2, length + len)] : data;
            System.arraycopy(data, start, grown, 0, length);
            data = grown;
            start = 0;
        }
        System.arraycopy(b, 0, data, start + length, len);
        length += len;
    }

    /**
     * 取出n个字节；不足n个时返回null
     */
    public synchronized byte[] read(int n) {
        // A negative count, or more than is stored, returns null and leaves the buffer unchanged.
        if (n < 0 || n > length) {
            return null;
        }
        byte[] out = new byte[n];
        System.arraycopy(data, start, out, 0, n);
        start += n;
        length -= n;
        // Rewinding when empty lets the next append start at 0 without compacting.
        if (length == 0) {
            start = 0;
        }
        return out;
    }

    public synchronized int size() {
        return length;
    }

    public synchronized void clear() {
        start = 0;
        length = 0;
    }
}
