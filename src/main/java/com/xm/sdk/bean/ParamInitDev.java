/*
 * Holds three int settings for device initialisation: video enable, microphone enable and a value
 * named res, each 0 until its setter is called.
 */
package com.xm.sdk.bean;

public class ParamInitDev {
    private int enableVideo;
    private int enableMic;
    private int res;

    public int getEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(int enableVideo) {
        this.enableVideo = enableVideo;
    }

    public int getEnableMic() {
        return enableMic;
    }

    public void setEnableMic(int enableMic) {
        this.enableMic = enableMic;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
