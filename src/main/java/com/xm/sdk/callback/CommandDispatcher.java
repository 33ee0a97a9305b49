/*
 * Routes device command replies, each an integer code plus a JSON body, to the matching callback
 * on the one StreamListener given at construction. dispatchPushCmd forwards pushes unchanged.
 * dispatchCmd picks a numbering table from the device ID: the alternate table handles a few codes
 * itself and hands all others to the default table in dispatchResult. A connection reply (code 1
 * in either table) first copies its "devtype" into the static DeviceInfo.devType, so that value is
 * already updated when onStartConnect runs. Unlisted codes, and several listed ones with empty
 * cases, are dropped without any callback or log.
 */
package com.xm.sdk.callback;

import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.struct.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommandDispatcher {
    /**
     * Set only by the constructor and never checked for null, so a null listener throws
     * NullPointerException on the first dispatch that reaches a callback; codes with empty cases
     * never touch it.
     */
    private StreamListener listener;

    public CommandDispatcher(StreamListener listener) {
        this.listener = listener;
    }

    /**
     * Push messages skip the device-prefix check and both code tables, so the listener gets the
     * raw code and must interpret it itself.
     */
    public final void dispatchPushCmd(int cmd, JSONObject obj) {
        listener.onPushCmdRet(cmd, obj);
    }

    /**
     * Devices whose ID starts with "ZTZF", "DDMPP" or "DMS" use a second numbering, so the same
     * cmd value can mean a different reply depending on deviceId. A null deviceId always takes
     * the default numbering.
     */
    public final void dispatchCmd(String deviceId, int cmd, JSONObject obj) {
        boolean isNew = false;// 这些型号前缀的设备使用另一套命令号
        // The prefix test uses case-sensitive startsWith, so "ztzf01" takes the default table
        // while "DMSX01" matches the "DMS" prefix and takes the alternate one.
        if (deviceId != null && (deviceId.startsWith("ZTZF") || deviceId.startsWith("DDMPP") || deviceId.startsWith("DMS"))) {
            isNew = true;
        }
        // The two tables disagree on shared codes: for example, cmd 4 here reaches
        // onStartAudioStreamProcResult, but in the default table it reaches
        // onOpenCameraMicProcResult; cmd 10 here is onGetDeviceInformationProcResult, but by
        // default it is onStartTalkbackProcResult.
        if (isNew) {
            switch (cmd) {
                case 1:// 开始连接
                    try {
                        // The contains test scans the whole serialized JSON, so it also passes
                        // when "devtype" appears only as a value or a nested key; getInt then
                        // throws JSONException if the top-level key is missing or not convertible
                        // to an int, which is caught and printed, leaving DeviceInfo.devType at
                        // its previous value.
                        if (obj != null && obj.toString().contains("devtype")) {
                            int res_type = obj.getInt("devtype");
                            DeviceInfo.devType = res_type;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not devtype was parsed, including when obj is null, so the
                    // listener must handle a null or devtype-less body.
                    listener.onStartConnect(obj);
                    break;
                case 2:// 开启视频
                    listener.onStartVideoStreamProcResult(obj);
                    break;
                case 3:// 关闭视频
                    listener.onStopVideoStreamProcResult(obj);
                    break;
                case 4:// 开启音频
                    listener.onStartAudioStreamProcResult(obj);
                    break;
                case 5:// 关闭音频
                    listener.onStopAudioStreamProcResult(obj);
                    break;
                case 6:// 开启对讲
                    listener.onStartTalkbackProcResult(obj);
                    break;
                case 7:// 关闭对讲
                    listener.onStopTalkbackProcResult(obj);
                    break;

                case 10:// 获取设备信息
                    listener.onGetDeviceInformationProcResult(obj);
                    break;
                // Only the alternate table uses 40 for upgrade notices; the default table sends
                // 1002 and 1004 to the same callback and has no case for 40.
                case 40:// 设备升级推送
                    listener.onNotifyGateWayNewVersionProcResult(obj);
                    break;
                case 41:// 同步设备信息
                    listener.onSyncDeviceInfoProcResult(obj);
                    break;

                // Prefixed devices report SD formatting as 42, while the default table uses 302
                // for onFormatSDCardProcResult.
                case 42:// 格式sd卡
                    listener.onFormatSDCardProcResult(obj);
                    break;

                case 305:// 设置分辨率结果回调
                    listener.onSetResolutionProcResult(obj);
                    break;
                case 306:// 设置码率结果回调
                    listener.onSetBitRateProcResult(obj);
                    break;

                // In the default table 401 is an empty case, so
                // onSetCameraBackgroundModeProcResult is reached only for devices with one of the
                // listed prefixes.
                case 401:// 背景模式切换
                    listener.onSetCameraBackgroundModeProcResult(obj);
                    break;

                // Codes not listed above fall through to the default table, so a prefixed device
                // sending 100 still reaches onGetDeviceInformationProcResult and one sending 8
                // reaches onStartAudioStreamProcResult.
                default:
                    dispatchResult(cmd, obj);
                    break;
            }
        } else {
            // Devices without a listed prefix, and every null deviceId, use only the default
            // table.
            dispatchResult(cmd, obj);
        }
    }

    /**
     * Holds the default numbering and also serves as the fallback for the alternate table, so a
     * change to a case here affects both kinds of device for any code the alternate table does not
     * list.
     */
    private void dispatchResult(int cmd, JSONObject obj) {
        switch (cmd) {
            // Codes 114, 20, 316, 401, 2001, 5001 and 5002 have empty cases and end up like the
            // default branch: no callback is made.
            case 114:
                break;

            case 20:
                break;

            case 1:
                try {
                    // Same devtype copy as in the alternate table, but the catch below takes any
                    // Exception rather than only JSONException, so other runtime errors from the
                    // lookup are also printed and swallowed before onStartConnect is called.
                    if (obj != null && obj.toString().contains("devtype")) {
                        int res_type = obj.getInt("devtype");
                        DeviceInfo.devType = res_type;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onStartConnect(obj);
                break;
            case 2:
                listener.onStartVideoStreamProcResult(obj);
                break;
            case 3:
                listener.onStopVideoStreamProcResult(obj);
                break;
            case 4:
                listener.onOpenCameraMicProcResult(obj);
                break;
            case 5:
                listener.onCloseCameraMicProcResult(obj);
                break;
            case 6:
                listener.onOpenCameraSpeakerProcResult(obj);
                break;
            case 7:
                listener.onCloseCameraSpeakerProcResult(obj);
                break;
            case 8:
                listener.onStartAudioStreamProcResult(obj);
                break;
            case 9:
                listener.onStopAudioStreamProcResult(obj);
                break;
            case 10:
                listener.onStartTalkbackProcResult(obj);
                break;
            case 11:
                listener.onStopTalkbackProcResult(obj);
                break;
            // The callback name mirrors the protocol constant in the trailing comment, not the
            // ProcResult naming the other callbacks use.
            case 12:// xMP2P_CMD_SET_OPT_CHANNEL
                listener.onxMP2P_CMD_SET_OPT_CHANNEL(obj);
                break;
            case 13:
                listener.onSetVideoResolutionProcResult(obj);
                break;
            case 14:
                listener.onGetWiFiListInfoProcResult(obj);
                break;
            case 16:
                listener.onSetDeviceSceneModeProcResult(obj);
                break;
            case 17:
                listener.onSetCameraSwitchProcResult(obj);
                break;
            case 21:
                listener.onSetCameraAlarmVolumeProcResult(obj);
                break;
            case 23:
                listener.onOptionSDCardProcResult(obj);
                break;
            case 25:
                listener.onSetCameraWorkModeProcResult(obj);
                break;
            case 26:
                listener.onAddCameraProcResult(obj);
                break;
            // Both codes share one callback, so the listener cannot tell 27 from 28 by the code
            // alone and must read obj to distinguish them.
            case 27:
            case 28:
                listener.onSetSpotlightProcResult(obj);
                break;
            case 29:
                listener.onMqttCtrlProResult(obj);
                break;
            case 41:
                listener.onSyncDeviceInfoProcResult(obj);
                break;
            case 43:
                listener.onSetCameraScreenBrightnessProcResult(obj);
                break;
            case 100:
                listener.onGetDeviceInformationProcResult(obj);
                break;
            case 101:
                listener.onGetCameraBatteryProcResult(obj);
                break;
            case 102:
                listener.onGetSDCardInformationProcResult(obj);
                break;
            case 103:
                listener.onGetCameraInfoProcResult(obj);
                break;
            case 104:
                listener.onGetRecordFileCfgLenProcResult(obj);
                break;
            case 105:
                listener.onGetMotionDetectParamProcResult(obj);
                break;
            case 106:
                listener.onGetMotionDetectStatusProcResult(obj);
                break;
            case 107:
                listener.onGetArmingInfoProcResult(obj);
                break;
            case 108:
                listener.onGetArmStatusProcResult(obj);
                break;
            case 109:
                listener.onGetMirrorModeProcResult(obj);
                break;
            case 110:
                listener.onGetIRModeProcResult(obj);
                break;
            case 111:
                listener.onGetPIRSwitchProcResult(obj);
                break;
            case 112:
                listener.onGetPIRSensitivityProcResult(obj);
                break;
            case 113:
                listener.onGetCameraLockStatusProcResult(obj);
                break;
            case 115:
                listener.onGetUpdateStatusProcResult(obj);
                break;
            case 116:
                listener.onSearchRecordDateListProcResult(obj);
                break;
            case 117:
                listener.onSearchRecordFileListProcResult(obj);
                break;
            case 118:
                listener.onStartFetchRecThumbProcResult(obj);
                break;
            case 119:
                listener.onStopFetchRecThumbProcResult(obj);
                break;
            case 120:
                listener.onDeleteRecFileOfStorageProcResult(obj);
                break;
            case 121:
                listener.onGetDeviceConnectedSessionNumProcResult(obj);
                break;
            case 122:
                listener.onGetAllTimeRecordParamProcResult(obj);
                break;
            case 123:
                listener.onGetCameraSignalProcResult(obj);
                break;
            case 124:
                listener.onGetCameraUSBStatusProcResult(obj);
                break;

            case 126:
                listener.onSetRadarSensitivityProResult(obj);
                break;

            case 127:
                listener.onSetWideDynaRangeResult(obj);
                break;
            case 128:
                listener.onSetPowerFreqResult(obj);
                break;
            case 129:
                listener.onSetVoiceCodeProcResult(obj);
                break;

            case 200:
                listener.onPlayDeviceRecordVideoProcResult(obj);
                break;
            case 201:
                listener.onPlayRecViewCtrlProcResult(obj);
                break;
            case 202:
                listener.onPlayRecOffsetCtrlProcResult(obj);
                break;
            case 300:
                listener.onSetToneLanguageProcResult(obj);
                break;
            case 301:
                listener.onChangeDevicePasswordProcResult(obj);
                break;
            case 302:
                // Default-table code for SD formatting; prefixed devices reach the same callback
                // through 42 instead.
                listener.onFormatSDCardProcResult(obj);
                break;
            case 303:
                listener.onSetRecFileLengthByTimeProcResult(obj);
                break;
            case 304:
                listener.onSetMotionDetectParamProcResult(obj);
                break;
            case 305:
                // 305 and 306 map to the same callbacks in both tables, so the alternate-table
                // cases for them behave exactly like this fallback.
                listener.onSetResolutionProcResult(obj);
                break;
            case 306:
                listener.onSetBitRateProcResult(obj);
                break;
            case 307:
                listener.onSetMirrorModeProcResult(obj);
                break;
            case 308:
                listener.onSetIRModeProcResult(obj);
                break;
            case 309:
                listener.onSetPIRSwitchProcResult(obj);
                break;
            case 310:
                listener.onSetPIRSensitivityProcResult(obj);
                break;
            case 311:
                listener.onSetArmingInfoProcResult(obj);
                break;
            case 312:
                listener.onConfigWIFIProcResult(obj);
                break;
            case 313:
                listener.onSyncDevicetimeProcResult(obj);
                break;
            case 314:
                listener.onRebootDeviceProcResult(obj);
                break;
            case 315:
                listener.onGetDeviceTimeProcResult(obj);
                break;
            case 316:
                break;
            case 317:
                listener.onxMP2P_CMD_SET_PLANRECORDINFO(obj);
                break;
            case 318:
                listener.onxMP2P_CMD_GET_PLANRECORDINFO(obj);
                break;
            case 319:

                listener.onSetCameraVideoMode(obj);
                break;

            case 320:
                listener.onGetCameraVideoMode(obj);
                break;

            case 321:
                listener.onSetVideoQualityProcResult(obj);
                break;

            case 322:// 设备上报当前清晰度设置结果
                listener.onGetCameraClarityProcResult(obj);
                break;

            case 323:
                listener.onxMP2P_CMD_SET_VIDEOAREAPTZ(obj);
                break;
            case 324:
                listener.onxMP2P_CMD_GET_VIDEOAREAPTZ(obj);
                break;
            case 325:
                listener.onSetDeviceAudioVolProcResult(obj);
                break;
            case 326:
                listener.onGetDeviceAudioVolProcResult(obj);
                break;

            case 328:
                listener.onGetLightSwitchProcResult(obj);
                break;
            case 329:
                listener.onSetLightSwitchProcResult(obj);
                break;

            case 330:
                listener.onGetAlarmTimeProcResult(obj);
                break;
            case 331:
                listener.onSetAlarmTimeProcResult(obj);
                break;

            case 332:
                listener.onGetAudioRecCalFlagProcResult(obj);
                break;
            case 333:
                listener.onSetAudioRecCalFlagProcResult(obj);
                break;


            case 334:
                listener.onGetSDCardRecycleFlagProcResult(obj);
                break;
            case 335:
                listener.onSetSDCardRecycleFlagProcResult(obj);
                break;
            case 336:
                listener.onGetMotionDetectionLevelProcResult(obj);
                break;
            case 337:
                listener.onSetMotionDetectionLevelProcResult(obj);
                break;
            case 338:
                listener.onGetRecFileTimeProcResult(obj);
                break;
            case 339:
                listener.onSetRecFileTimeProcResult(obj);
                break;
            case 340:
                listener.onGetVideoSCATTRProcResult(obj);
                break;
            case 341:
                listener.onSetVideoSCATTRProcResult(obj);
                break;
            case 342:

                listener.onGetRecModeProcResult(obj);
                break;
            case 343:
                listener.onSetRecModeProcResult(obj);
                break;
            case 344:
                listener.onGetPlanAlarmSwitchProcResult(obj);
                break;
            case 345:

                listener.onSetPlanAlarmSwitchProcResult(obj);
                break;
            case 346:
                listener.onGetOSDDisplayProcResult(obj);
                break;

            case 347:
                listener.onSetOSDDisplayProcResult(obj);
                break;

            case 348:
                listener.onGetCorridorLightsModeProcResult(obj);
                break;
            case 349:
                listener.onSetCorridorLightsModeProcResult(obj);
                break;

            case 350:
                listener.onSetCorridorLightsSwitchProcResult(obj);
                break;
            case 351:
                listener.onGetCorridorLightsSwitchProcResult(obj);
                break;
            case 352:
                listener.onGetAlarmSoundStatusProcResult(obj);
                break;
            case 353:
                listener.onSetAlarmSoundStatusProcResult(obj);
                break;
            case 355:
                listener.onSetVideoFrameRateProcResult(obj);
                break;
            case 356:
                listener.onGetVideoFrameRateProcResult(obj);
                break;
            case 357:
                listener.onGetPresButtonLedProcResult(obj);
                break;
            case 358:
                listener.onSetPresButtonLedProcResult(obj);
                break;
            case 359:
                listener.onGetCameraTamperAlarmProcResult(obj);
                break;
            // Code 360 fires two callbacks in order, onSetMagnetSensorResult then
            // onSetCameraTamperAlarmProcResult, so a listener watching the magnet sensor hears
            // from both 360 and 372; if the first callback throws, the second is skipped.
            case 360:
                listener.onSetMagnetSensorResult(obj);
                listener.onSetCameraTamperAlarmProcResult(obj);
                break;
            case 371:
                listener.onSetGravitySensorResult(obj);
                break;

            case 372:
                listener.onSetMagnetSensorResult(obj);
                break;

            case 373:
                listener.onSyncQuickVoiceResult(obj);
                break;

            // Cases 361 to 368 follow 371 to 373 in the source, but switch matching goes by value,
            // so their order does not change which callback runs.
            case 361:
                listener.onGetBaseStationToneProcResult(obj);
                break;
            case 362:
                listener.onSetBaseStationToneProcResult(obj);
                break;
            case 363:
                listener.onSetCameraAutoAnswerProcResult(obj);
                break;
            case 364:
                listener.onGetCameraAutoAnswerProcResult(obj);
                break;
            case 365:
                listener.onGetCameraToneProcResult(obj);
                break;
            case 366:
                listener.onSetCameraToneProcResult(obj);
                break;
            case 367:
                listener.onSetCameraVolumeProcResult(obj);
                break;
            case 368:
                listener.onGetCameraVolumeProcResult(obj);
                break;
            case 375:
                listener.onSetWiFiConnectStatusProResult(obj);
                break;
            case 376:
                listener.onGetCameraStatusListProResult(obj);
                break;
            case 377:
                listener.onSetDeviceMicVolProResult(obj);
                break;

            case 400:
                listener.onLockCameraProcResult(obj);
                break;
            case 401:
                break;
            case 900:
                listener.onManualSnapshotProcResult(obj);
                break;
            case 901:
                listener.onManualRecordVideoProcResult(obj);
                break;

            case 1000:
                listener.onFactoryDeviceProcResult(obj);
                break;
            case 1001:
                listener.onClearCameraMatchInfoProcResult(obj);
                break;
            // 1002 and 1004 share the upgrade-notice callback, so the listener sees no difference
            // between them except through obj.
            case 1002:
            case 1004:
                listener.onNotifyGateWayNewVersionProcResult(obj);
                break;

            case 1003:
                listener.onResetCameraParamWithChannelProcResult(obj);
                break;

            case 1005:
                listener.onGatewayRegisterProcResult(obj);
                break;

            case 2000:
                listener.onUploadDeviceLogProcResult(obj);
                break;
            case 2001:
                break;
            case 2002:
                listener.onDebugModeProcResult(obj);
                break;

            case 5001:
                break;

            case 5002:
                break;

            // Unknown codes are dropped with no log or callback, so a new device reply needs its
            // own case in the table its device uses before the listener will hear it.
            default:
                break;
        }
    }
}
