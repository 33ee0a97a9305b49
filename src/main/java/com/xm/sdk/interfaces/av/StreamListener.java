/*
 * Extends AVStreamCallBack with a no-op hook for each device command result, each taking the
 * device's reply as a JSONObject. Every body is empty, so a reply nobody overrides is silently
 * dropped, and a subclass overrides only the hooks it needs. The class stays abstract because
 * onConnectfailed from AVStreamListener is still unimplemented. Most settings come as paired Get
 * and Set hooks, and a few names use the xMP2P_CMD_ style or the ProResult or Result suffix
 * instead of ProcResult.
 */
package com.xm.sdk.interfaces.av;

import org.json.JSONObject;

/**
 * Xm 数据对向回调
 */
public abstract class StreamListener extends AVStreamCallBack {
    /**
     * 设备需要处理的指令
     */
    public void onSearchRecordDateListProcResult(JSONObject jsonObject) {
    }

    /**
     * Record file list replies come through this hook, separate from the date list above; like
     * every hook here, it ignores the reply unless a subclass overrides it.
     */
    public void onSearchRecordFileListProcResult(JSONObject jsonObject) {
    }

    public void onPlayDeviceRecordVideoProcResult(JSONObject jsonObject) {
    }

    public void onPlayRecViewCtrlProcResult(JSONObject jsonObject) {
    }

    /**
     * Device, camera, battery and lock status queries each have their own hook, so a subclass can
     * handle one reply without receiving the others.
     */
    public void onGetDeviceInformationProcResult(JSONObject jsonObject) {
    }

    public void onGetCameraInfoProcResult(JSONObject jsonObject) {
    }

    public void onGetCameraBatteryProcResult(JSONObject jsonObject) {
    }

    public void onGetCameraLockStatusProcResult(JSONObject jsonObject) {
    }

    /**
     * The lock action's reply arrives here, separately from the lock status query declared just
     * above.
     */
    public void onLockCameraProcResult(JSONObject jsonObject) {
    }

    /**
     * Record file length has a get hook here and a set hook next; the RecFileTime pair further
     * down is a different pair of hooks.
     */
    public void onGetRecordFileCfgLenProcResult(JSONObject jsonObject) {
    }

    public void onSetRecFileLengthByTimeProcResult(JSONObject jsonObject) {
    }

    public void onDeleteRecFileOfStorageProcResult(JSONObject jsonObject) {
    }

    /**
     * Motion detection has three hooks here, for parameter get, parameter set and a status query;
     * the motion detection level pair further down is separate.
     */
    public void onGetMotionDetectParamProcResult(JSONObject jsonObject) {
    }

    public void onSetMotionDetectParamProcResult(JSONObject jsonObject) {
    }

    public void onGetMotionDetectStatusProcResult(JSONObject jsonObject) {
    }

    /**
     * Arming info get and set and the arm status query are separate replies with separate hooks.
     */
    public void onGetArmingInfoProcResult(JSONObject jsonObject) {
    }

    public void onSetArmingInfoProcResult(JSONObject jsonObject) {
    }

    public void onGetArmStatusProcResult(JSONObject jsonObject) {
    }

    /**
     * From here the mirror, IR and PIR settings each have a get hook followed by its set hook, and
     * each gets the JSON reply of its own command.
     */
    public void onGetMirrorModeProcResult(JSONObject jsonObject) {
    }

    public void onSetMirrorModeProcResult(JSONObject jsonObject) {
    }

    public void onGetIRModeProcResult(JSONObject jsonObject) {
    }

    public void onSetIRModeProcResult(JSONObject jsonObject) {
    }

    public void onGetPIRSwitchProcResult(JSONObject jsonObject) {
    }

    public void onSetPIRSwitchProcResult(JSONObject jsonObject) {
    }

    public void onGetPIRSensitivityProcResult(JSONObject jsonObject) {
    }

    public void onSetPIRSensitivityProcResult(JSONObject jsonObject) {
    }

    /**
     * Resolution and bit rate have only set hooks in this class; AVStreamCallBack separately
     * declares onSetVideoResolutionProcResult, which is a different method.
     */
    public void onSetResolutionProcResult(JSONObject jsonObject) {
    }

    public void onSetBitRateProcResult(JSONObject jsonObject) {
    }

    public void onChangeDevicePasswordProcResult(JSONObject jsonObject) {
    }

    public void onConfigWIFIProcResult(JSONObject jsonObject) {
    }

    public void onGetSDCardInformationProcResult(JSONObject jsonObject) {
    }

    public void onFormatSDCardProcResult(JSONObject jsonObject) {
    }

    /**
     * Time sync, reboot and factory hooks only receive the device's reply; nothing in this class
     * sends a command or acts on the device.
     */
    public void onSyncDevicetimeProcResult(JSONObject jsonObject) {
    }

    public void onRebootDeviceProcResult(JSONObject jsonObject) {
    }

    public void onFactoryDeviceProcResult(JSONObject jsonObject) {
    }

    /**
     * Manual snapshot and manual record replies; thumbnail fetching has separate start and stop
     * hooks just below.
     */
    public void onManualSnapshotProcResult(JSONObject jsonObject) {
    }

    public void onManualRecordVideoProcResult(JSONObject jsonObject) {
    }

    public void onStartFetchRecThumbProcResult(JSONObject jsonObject) {
    }

    public void onStopFetchRecThumbProcResult(JSONObject jsonObject) {
    }

    public void onClearCameraMatchInfoProcResult(JSONObject jsonObject) {
    }

    public void onSetToneLanguageProcResult(JSONObject jsonObject) {
    }

    public void onGetUpdateStatusProcResult(JSONObject jsonObject) {
    }

    public void onNotifyGateWayNewVersionProcResult(JSONObject jsonObject) {
    }

    /**
     * These two hooks are named in the xMP2P_CMD_ style, like the VIDEOAREAPTZ pair below and the
     * channel hook in AVStreamCallBack, instead of using the ProcResult suffix.
     */
    public void onxMP2P_CMD_SET_PLANRECORDINFO(JSONObject json) {
    }

    public void onxMP2P_CMD_GET_PLANRECORDINFO(JSONObject json) {
    }

    /**
     * The camera video mode hooks drop the ProcResult suffix but still take the JSON reply.
     */
    public void onSetCameraVideoMode(JSONObject json) {
    }

    public void onGetCameraVideoMode(JSONObject json) {
    }

    public void onSetVideoQualityProcResult(JSONObject json) {
    }

    public void onGetCameraClarityProcResult(JSONObject json) {
    }

    public void onxMP2P_CMD_SET_VIDEOAREAPTZ(JSONObject json) {
    }

    public void onxMP2P_CMD_GET_VIDEOAREAPTZ(JSONObject json) {
    }

    /**
     * From here the light, alarm time, audio calibration flag, SD card recycle flag, motion
     * detection level, record file time, SCATTR, record mode, plan alarm and OSD settings each
     * follow get-then-set order.
     */
    public void onGetLightSwitchProcResult(JSONObject json) {
    }

    public void onSetLightSwitchProcResult(JSONObject json) {
    }

    public void onGetAlarmTimeProcResult(JSONObject json) {
    }

    public void onSetAlarmTimeProcResult(JSONObject json) {
    }

    public void onGetAudioRecCalFlagProcResult(JSONObject json) {
    }

    public void onSetAudioRecCalFlagProcResult(JSONObject json) {
    }

    public void onGetSDCardRecycleFlagProcResult(JSONObject json) {
    }

    public void onSetSDCardRecycleFlagProcResult(JSONObject json) {
    }

    public void onGetMotionDetectionLevelProcResult(JSONObject json) {
    }

    public void onSetMotionDetectionLevelProcResult(JSONObject json) {
    }

    public void onGetRecFileTimeProcResult(JSONObject json) {
    }

    public void onSetRecFileTimeProcResult(JSONObject json) {
    }

    public void onGetVideoSCATTRProcResult(JSONObject json) {
    }

    public void onSetVideoSCATTRProcResult(JSONObject json) {
    }

    public void onGetRecModeProcResult(JSONObject json) {
    }

    public void onSetRecModeProcResult(JSONObject json) {
    }

    public void onGetPlanAlarmSwitchProcResult(JSONObject jsonObject) {
    }

    public void onSetPlanAlarmSwitchProcResult(JSONObject jsonObject) {
    }

    public void onGetOSDDisplayProcResult(JSONObject json) {
    }

    public void onSetOSDDisplayProcResult(JSONObject json) {
    }

    /**
     * Corridor lights mode follows get-then-set order, but the corridor lights switch pair after
     * it is declared set-then-get.
     */
    public void onGetCorridorLightsModeProcResult(JSONObject jsonObject) {
    }

    public void onSetCorridorLightsModeProcResult(JSONObject jsonObject) {
    }

    public void onSetCorridorLightsSwitchProcResult(JSONObject jsonObject) {
    }

    public void onGetCorridorLightsSwitchProcResult(JSONObject jsonObject) {
    }

    public void onGetAlarmSoundStatusProcResult(JSONObject jsonObject) {
    }

    public void onSetAlarmSoundStatusProcResult(JSONObject jsonObject) {
    }

    /**
     * The WiFi list, device info sync, background mode, session count, all-time record parameter
     * and device time replies each have a single hook with no paired counterpart.
     */
    public void onGetWiFiListInfoProcResult(JSONObject jsonObject) {
    }

    public void onSyncDeviceInfoProcResult(JSONObject jsonObject) {
    }

    public void onSetCameraBackgroundModeProcResult(JSONObject jsonObject) {
    }

    public void onGetDeviceConnectedSessionNumProcResult(JSONObject jsonObject) {
    }

    public void onGetAllTimeRecordParamProcResult(JSONObject jsonObject) {
    }

    public void onGetDeviceTimeProcResult(JSONObject jsonObject) {
    }

    /**
     * Device audio volume is declared set-then-get; the camera volume pair and the microphone
     * volume set hook near the end are separate methods.
     */
    public void onSetDeviceAudioVolProcResult(JSONObject json) {
    }

    public void onGetDeviceAudioVolProcResult(JSONObject json) {
    }

    public void onResetCameraParamWithChannelProcResult(JSONObject json) {
    }

    /**
     * Playback offset control replies come through this hook, separate from
     * onPlayRecViewCtrlProcResult above.
     */
    public void onPlayRecOffsetCtrlProcResult(JSONObject json) {
    }

    public void onSetVideoFrameRateProcResult(JSONObject json) {
    }

    public void onGetVideoFrameRateProcResult(JSONObject json) {
    }

    public void onGatewayRegisterProcResult(JSONObject json) {
    }

    /**
     * Camera screen brightness has only a set hook; the volume, tamper alarm, auto answer, tone,
     * base station tone and press button LED settings that follow come in set-then-get pairs.
     */
    public void onSetCameraScreenBrightnessProcResult(JSONObject json) {
    }

    public void onSetCameraVolumeProcResult(JSONObject json) {
    }

    public void onGetCameraVolumeProcResult(JSONObject json) {
    }


    public void onSetCameraTamperAlarmProcResult(JSONObject json) {
    }

    public void onGetCameraTamperAlarmProcResult(JSONObject json) {
    }


    public void onSetCameraAutoAnswerProcResult(JSONObject json) {
    }

    public void onGetCameraAutoAnswerProcResult(JSONObject json) {
    }

    public void onSetCameraToneProcResult(JSONObject json) {
    }

    public void onGetCameraToneProcResult(JSONObject json) {
    }

    public void onSetBaseStationToneProcResult(JSONObject json) {
    }

    public void onGetBaseStationToneProcResult(JSONObject json) {
    }

    public void onSetPresButtonLedProcResult(JSONObject json) {
    }

    public void onGetPresButtonLedProcResult(JSONObject json) {
    }

    /**
     * Signal, USB status and log upload replies each have a single hook.
     */
    public void onGetCameraSignalProcResult(JSONObject json) {
    }

    public void onGetCameraUSBStatusProcResult(JSONObject json) {
    }

    public void onUploadDeviceLogProcResult(JSONObject json) {
    }

    /**
     * Spotlight, camera switch and scene mode replies have only set hooks.
     */
    public void onSetSpotlightProcResult(JSONObject json) {
    }

    public void onSetCameraSwitchProcResult(JSONObject json) {
    }

    public void onSetDeviceSceneModeProcResult(JSONObject json) {
    }

    /**
     * 设置门铃报警音量
     */
    public void onSetCameraAlarmVolumeProcResult(JSONObject json) {
    }

    /**
     * 设置SD卡状态
     */
    public void onOptionSDCardProcResult(JSONObject json) {
    }

    /**
     * 开启麦克风
     */
    public void onOpenCameraMicProcResult(JSONObject json) {
    }

    /**
     * 关闭麦克风
     */
    public void onCloseCameraMicProcResult(JSONObject json) {
    }

    /**
     * 开启扬声器
     */
    public void onOpenCameraSpeakerProcResult(JSONObject json) {
    }

    /**
     * 关闭扬声器
     */
    public void onCloseCameraSpeakerProcResult(JSONObject json) {
    }

    /**
     * 设置摄像头工作模式
     */
    public void onSetCameraWorkModeProcResult(JSONObject json) {
    }

    /**
     * 调试模式
     */
    public void onDebugModeProcResult(JSONObject json) {
    }

    /**
     * From here several hooks end in ProResult or plain Result rather than ProcResult, so a
     * subclass must match each name exactly, or its method becomes a new method instead of an
     * override.
     */
    public void onAddCameraProcResult(JSONObject json) {
    }

    public void onMqttCtrlProResult(JSONObject json) {
    }

    public void onSetRadarSensitivityProResult(JSONObject json) {
    }

    public void onSetWideDynaRangeResult(JSONObject json) {
    }

    public void onSetPowerFreqResult(JSONObject json) {
    }

    public void onSetGravitySensorResult(JSONObject json) {
    }

    public void onSetMagnetSensorResult(JSONObject json) {
    }

    /**
     * Quick voice sync and voice code replies have their own hooks, separate from the tone hooks
     * above.
     */
    public void onSyncQuickVoiceResult(JSONObject json) {
    }

    public void onSetVoiceCodeProcResult(JSONObject json) {
    }

    public void onSetDeviceMicVolProResult(JSONObject json) {
    }

    public void onSetWiFiConnectStatusProResult(JSONObject json) {
    }

    public void onGetCameraStatusListProResult(JSONObject json) {
    }
}
