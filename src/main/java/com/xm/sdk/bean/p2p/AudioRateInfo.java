/*
 * Stores one audio statistics sample taken over a time window: the window's start and end
 * timestamps, the average, maximum and minimum frame rates, the average audio speed and the packet
 * loss. The class only stores these values. It computes none of them and checks no relation
 * between them, so nothing makes lastTime follow firstTime or keeps the minimum below the maximum.
 * Its layout matches VideoRateInfo, with audio fields in place of the video ones.
 */
package com.xm.sdk.bean.p2p;

public class AudioRateInfo {
    /**
     * 开始统计的时间戳
     */
    private long firstTime;
    /**
     * 结束统计的时间戳
     */
    private long lastTime;
    /**
     * 平均帧率
     */
    private int avgFrameRate;
    /**
     * 最大帧率
     */
    private int maxFrameRate;
    /**
     * 最小帧率
     */
    private int mixFrameRate;
    /**
     * 音频速度
     */
    private long avgAudioSpeed;
    /**
     * 音频丢包率
     */
    private int audioPacketLoss;

    /**
     * Held as a long, unlike the int frame rates and the loss value.
     */
    public long getAvgAudioSpeed() {
        return avgAudioSpeed;
    }

    public void setAvgAudioSpeed(long avgAudioSpeed) {
        this.avgAudioSpeed = avgAudioSpeed;
    }

    public int getAudioPacketLoss() {
        return audioPacketLoss;
    }

    public void setAudioPacketLoss(int audioPacketLoss) {
        this.audioPacketLoss = audioPacketLoss;
    }

    /**
     * Returns the raw timestamp with no unit conversion; it stays 0 until setFirstTime is called.
     */
    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getAvgFrameRate() {
        return avgFrameRate;
    }

    public void setAvgFrameRate(int avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }

    public int getMixFrameRate() {
        return mixFrameRate;
    }

    public void setMixFrameRate(int mixFrameRate) {
        this.mixFrameRate = mixFrameRate;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order for logging.
        return "AudioRateInfo{" +
                "firstTime=" + firstTime +
                ", lastTime=" + lastTime +
                ", avgFrameRate=" + avgFrameRate +
                ", maxFrameRate=" + maxFrameRate +
                ", mixFrameRate=" + mixFrameRate +
                ", avgAudioSpeed=" + avgAudioSpeed +
                ", audioPacketLoss=" + audioPacketLoss +
                '}';
    }
}
