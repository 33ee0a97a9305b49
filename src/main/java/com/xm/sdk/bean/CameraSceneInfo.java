/*
 * Holds the per-camera settings of a scene as a mutable bean: a serial string plus four
 * independent boolean flags for recording, push, the device's own alarm template and the
 * base-station alarm. Each field is read and written only through its paired getter and setter,
 * with no validation, so a null serial and any combination of flags are accepted. Every flag stays
 * false until its setter is called.
 */
package com.xm.sdk.bean;

/**
 * 场景子设备信息实体
 */
public class CameraSceneInfo {
    /**
     * 设备sn
     */
    private String cameraSn;
    /**
     * 录像状态
     */
    private boolean recordState;
    /**
     * 推送状态
     */
    private boolean pushState;
    /**
     * 设备自身告警模板状态
     */
    private boolean cameraAlarmState;
    /**
     * 基站告警状态
     */
    private boolean baseAlarmState;

    public String getCameraSn() {
        return cameraSn;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    public boolean isRecordState() {
        return recordState;
    }

    public void setRecordState(boolean recordState) {
        this.recordState = recordState;
    }

    public boolean isPushState() {
        return pushState;
    }

    public void setPushState(boolean pushState) {
        this.pushState = pushState;
    }

    public boolean isCameraAlarmState() {
        return cameraAlarmState;
    }

    public void setCameraAlarmState(boolean cameraAlarmState) {
        this.cameraAlarmState = cameraAlarmState;
    }

    public boolean isBaseAlarmState() {
        return baseAlarmState;
    }

    public void setBaseAlarmState(boolean baseAlarmState) {
        this.baseAlarmState = baseAlarmState;
    }

    @Override
    public String toString() {
        // Renders every field for logging; a null serial prints as cameraSn='null'.
        return "CameraSceneInfo{" +
                "cameraSn='" + cameraSn + '\'' +
                ", recordState=" + recordState +
                ", pushState=" + pushState +
                ", cameraAlarmState=" + cameraAlarmState +
                ", baseAlarmState=" + baseAlarmState +
                '}';
    }
}
