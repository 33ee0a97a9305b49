/*
 * Public entry point for device connection, audio and video streaming and device commands, layered
 * on CameraSession. Almost every instance method overrides a superclass method, forwards its
 * arguments unchanged and returns the superclass's int result. The static initAPI and deInitAPI
 * wrap the PPCS library's setup and teardown, and initAPI stores the Context through setContext
 * before initializing. A few methods change their input first: the audio senders pick a frame kind
 * for sendFrame, the spotlight overloads fill in default arguments, and setPowerFreq rejects any
 * frequency other than 50 or 60 without contacting the device.
 */
package com.xm.sdk.apis;

import android.content.Context;

import com.p2p.pppp_api.PPCS_APIs;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.bean.ParamInitDev;
import com.xm.sdk.interfaces.av.AVDataFilter;
import com.xm.sdk.interfaces.av.StreamListener;
import com.xmitech.sdk.AudioFrame;

import java.util.List;

import org.json.JSONArray;

/**
 * 音频、视频、命令的传输控制接口
 */
public class XMStreamComCtrl extends CameraSession {
	/**
	 * 初始化
	 * @param context    上下文对象
	 * @param uid        传给PPCS_Initialize的初始化参数
	 * @return           {@link PPCS_APIs#PPCS_Initialize}的返回值
	 * */
	public static int initAPI(Context context, String uid) {
		// The Context is stored before uid is converted, so a null uid throws NullPointerException
		// after the Context has already been set. uid is turned into bytes with the platform
		// default charset.
		setContext(context);
		return PPCS_APIs.PPCS_Initialize(uid.getBytes());
	}

	@Override
	public int setVoiceCode(String voice_code) {
		return super.setVoiceCode(voice_code);
	}

	@Override
	public void setAVDataFilter(AVDataFilter filter) {
		super.setAVDataFilter(filter);
	}

	@Override
	public void setStreamListener(StreamListener listener) {
		super.setStreamListener(listener);
	}

	// 空实现
	public static void setUploadLog(boolean on_off) {
	}

	/**
	 * 取消初始化
	 * @return {@link PPCS_APIs#PPCS_DeInitialize}的返回值
	 * */
	public static int deInitAPI() {
		// Takes no session argument, so it acts on the PPCS library as a whole rather than on this
		// instance.
		return PPCS_APIs.PPCS_DeInitialize();
	}

	public XMStreamComCtrl() {
		super();
	}

	/**
	 * Hands the listener to CameraSession at construction, as an alternative to calling
	 * setStreamListener afterwards.
	 */
	public XMStreamComCtrl(StreamListener listener) {
		super(listener);
	}

	/**
	 * 设置默认通道
	 */
	@Override
	public void setComDefaultChannel(int default_channel) {
		super.setComDefaultChannel(default_channel);
	}

	/**
	 * 开始连接设备
	 * */
	@Override
	public int startConnectDevice(ParamConnectDev dev, ParamConnectP2P connect_info, ParamInitDev p2p_info) {
		// There are five startConnectDevice overloads, and they differ only in how the connection
		// parameters arrive: as bean objects, or as a uid with credentials plus an optional
		// channel, encryption flag and parallel or thread counts. Each one forwards unchanged, so
		// any validation and the meaning of the returned int belong to CameraSession.
		return super.startConnectDevice(dev, connect_info, p2p_info);
	}

	/**
	 * 开始连接设备
	 * */
	@Override
	public int startConnectDevice(ParamConnectDev dev, ParamConnectP2P connect_info) {
		return super.startConnectDevice(dev, connect_info);
	}

	/**
	 * 开始连接设备
	 * */
	@Override
	public int startConnectDevice(String uid, int connect_mode, String user_name, String user_pwd) {
		return super.startConnectDevice(uid, connect_mode, user_name, user_pwd);
	}

	/**
	 * 开始连接设备
	 * */
	@Override
	public int startConnectDevice(String uid, int dev_channel, byte enc_flag, String user_name, String user_pwd) {
		return super.startConnectDevice(uid, dev_channel, enc_flag, user_name, user_pwd);
	}

	/**
	 * 开始连接设备
	 * */
	@Override
	public int startConnectDevice(String uid, int dev_channel, byte enc_flag, String user_name, String user_pwd,
								  int parallelTal, int parallelPlaySet, int threadCount){
		// The longest overload also passes parallelTal, parallelPlaySet and threadCount through in
		// the same positional order.
		return super.startConnectDevice(uid, dev_channel, enc_flag, user_name, user_pwd,
				parallelTal, parallelPlaySet, threadCount);
	}

	/**
	 * 结束连接
	 * */
	@Override
	public int stopConnectDevice() {
		return super.stopConnectDevice();
	}

	@Override
	public int PPCS_Connect_Break() {
		// This override calls the superclass's stopConnectDevice, not the superclass's own
		// PPCS_Connect_Break, so it has the same effect as stopConnectDevice above.
		return super.stopConnectDevice();
	}

	/**
	 * 停止缓存
	 * */
	@Override
	public void stopStreamComCtrlBuffer() {
		super.stopStreamComCtrlBuffer();
	}

	/**
	 * 开始视频流
	 * */
	@Override
	public int startVideoStream() {
		// Each stream start here, for video, audio or talkback, has a matching stop that is
		// forwarded the same way. The result comes straight from CameraSession.
		return super.startVideoStream();
	}

	/**
	 * 停止视频流
	 * */
	@Override
	public int stopVideoStream() {
		return super.stopVideoStream();
	}

	/**
	 * 开启摄像机的麦克风
	 * */
	@Override
	public int openCameraMic() {
		return super.openCameraMic();
	}

	/**
	 * 关闭摄像机的麦克风
	 * */
	@Override
	public int closeCameraMic() {
		return super.closeCameraMic();
	}

	/**
	 * 设置摄像机麦克风的音量
	 * */
	@Override
	public int setDeviceMicVol(int vol) {
		return super.setDeviceMicVol(vol);
	}

	/**
	 * 开启摄像机扬声器
	 * */
	@Override
	public int openCameraSpeaker() {
		return super.openCameraSpeaker();
	}

	/**
	 * 关闭摄像机扬声器
	 * */
	@Override
	public int closeCameraSpeaker() {
		return super.closeCameraSpeaker();
	}

	/**
	 * 开始音频流
	 * */
	@Override
	public int startAudioStream() {
		return super.startAudioStream();
	}

	/**
	 * 停止音频流
	 * */
	@Override
	public int stopAudioStream() {
		return super.stopAudioStream();
	}

	/**
	 * 开始对讲
	 * */
	@Override
	public int startTalkback() {
		return super.startTalkback();
	}

	/**
	 * 停止音频对讲
	 * */
	@Override
	public int stopTalkback() {
		return super.stopTalkback();
	}

	/**
	 * 获取摄像机信号
	 * */
	@Override
	public int getCameraSignal(int mode) {
		return super.getCameraSignal(mode);
	}

	@Override
	public int setxMP2P_CMD_SET_OPT_CHANNEL(int channel) {
		return super.setxMP2P_CMD_SET_OPT_CHANNEL(channel);
	}

	@Override
	public int setVideoResolution(int width, int height) {
		return super.setVideoResolution(width, height);
	}

	public int sendTalkbackAudioData(final byte[] buff, int size, int sample_rate){
		// Sends the buffer as frame kind 16. That is the same kind sendTalkBackAudioData uses for
		// frames whose type is not 3.
		return super.sendFrame(buff, 16);
	}

    /**
     * 将音频帧{@link AudioFrame}传送到设备，用于对讲
     * @param audio 要发送的音频
     * */
	public int sendTalkBackAudioData(AudioFrame audio){
		int result;

		// Frame type 3 selects sendFrame kind 18, and every other type falls through to kind 16.
		// For example, a frame of type 3 goes out as 18 and a frame of type 1 goes out as 16. In
		// both branches the frame's own buffer array is what gets sent.
		if (audio.getFrameType() == 3){
			byte[] buff = audio.getAudioBuff();

			audio.getAudioBuff();
			result = super.sendFrame(buff, 18);
		} else {
			byte[] buff = audio.getAudioBuff();

			audio.getAudioBuff();
			result = super.sendFrame(buff, 16);
		}

		return result;
	}

	@Override
	public int searchRecordDateList(){
		return super.searchRecordDateList();
	}

	/**
	 * 搜索录像文件列表
	 * */
	@Override
	public int searchRecordFileList(int record_type, String search_time, int record_flag) {
		// The record type, the search time string and the flag are interpreted only by
		// CameraSession; this layer neither parses nor checks them.
		return super.searchRecordFileList(record_type, search_time, record_flag);
	}

	@Override
	public int playDeviceRecordVideo(String start_time, String end_time, int file_checkSum, int frame_rate) {
		// The start and end times are forwarded as raw strings with the checksum and frame rate,
		// so their format must be whatever CameraSession expects.
		return super.playDeviceRecordVideo(start_time, end_time, file_checkSum, frame_rate);
	}

	@Override
	public int playRecViewCtrl(int ctrl_num, int ctrl_speed, int ctrl_dir){
		return super.playRecViewCtrl(ctrl_num, ctrl_speed, ctrl_dir);
	}

	/**
	 * 获取设备信息
     * */
	@Override
	public int getDeviceInformation() {
		return super.getDeviceInformation();
	}

	@Override
	public int getDeviceInformation(String strMonThreadChannelNum) {
		// This overload routes to the superclass's no-argument getDeviceInformation rather than to
		// the superclass's one-argument overload.
		return super.getDeviceInformation();
	}

	@Override
	public int getCameraInfo(int mode) {
		return super.getCameraInfo(mode);
	}

	@Override
	public int getCameraBattery(int mode) {
		return super.getCameraBattery(mode);
	}

	@Override
	public int getCameraLockStatus(int mode) {
		return super.getCameraLockStatus(mode);
	}

	@Override
	public int lockCamera(int mode, int time) {
		return super.lockCamera(mode, time);
	}

	@Override
	public int getRecordFileCfgLen(){
		return super.getRecordFileCfgLen();
	}

	@Override
	public int setRecFileLengthByTime(int mode, int enable, int time) {
		return super.setRecFileLengthByTime(mode, enable, time);
	}

	@Override
	public int deleteRecFileOfStorage(String is_all, String del_file_name) {
		return super.deleteRecFileOfStorage(is_all, del_file_name);
	}

	@Override
	public int deleteRecFileOfStorage(String is_all, List del_file_list) {
		// This second overload takes an untyped List of names instead of a single name. Its
		// element type is whatever CameraSession expects, and nothing is checked here.
		return super.deleteRecFileOfStorage(is_all, del_file_list);
	}

	@Override
	public int getMotionDetectParam(int mode) {
		return super.getMotionDetectParam(mode);
	}

	@Override
	public int setMotionDetectParam(int left_bottom_x, int enable_or_disable, int right_top_y, int left_bottom_y,
									int right_top_x, int Sensitivity, int January, int week, int start_time_hour) {
		// The nine ints are forwarded in exactly this positional order. Since all of them are int,
		// swapping two coordinates or the schedule fields would still compile, so argument order
		// has to match the superclass signature.
		return super.setMotionDetectParam(left_bottom_x, enable_or_disable, right_top_y, left_bottom_y, right_top_x, Sensitivity, January, week, start_time_hour);
	}

	@Override
	public int setMotionDetectParam(int mode, int area, int Sensitivity, JSONArray start_time_hour_list){
		// This overload is chosen by signature: mode, area and sensitivity plus a JSONArray of
		// start hours, instead of separate corner coordinates.
		return super.setMotionDetectParam(mode, area, Sensitivity, start_time_hour_list);
	}

	/**
	 * 获取移动侦测状态
	 * */
	@Override
	public int getMotionDetectStatus(int mode) {
		return super.getMotionDetectStatus(mode);
	}

	@Override
	public int getArmingInfo(int mode) {
		return super.getArmingInfo(mode);
	}

	@Override
	public int setArmingInfo(int minute, JSONArray second, int hour) {
		return super.setArmingInfo(minute, second, hour);
	}

	@Override
	public int getArmStatus(int mode) {
		return super.getArmStatus(mode);
	}

	@Override
	public int getMirrorMode(int mode) {
		return super.getMirrorMode(mode);
	}

	/**
	 * 设置镜像模式
	 * */
	@Override
	public int setMirrorMode(int mode, int enable_or_disable) {
		return super.setMirrorMode(mode, enable_or_disable);
	}

	/**
	 * 获取红外模式
	 * */
	@Override
	public int getIRMode(int mode) {
		return super.getIRMode(mode);
	}

	@Override
	public int setIRMode(int mode, int ir_mode) {
		return super.setIRMode(mode, ir_mode);
	}

	@Override
	public int setIRMode(int minute_s, int work_mode, int hour_s, int hour_e) {
		// The four-int setIRMode is a separate overload from the two-int (mode, ir_mode) form
		// above, and each goes to its own superclass counterpart.
		return super.setIRMode(minute_s, work_mode, hour_s, hour_e);
	}

	/**
	 * 获取PIR开关
	 */
	@Override
	public int getPIRSwitch(int mode) {
		return super.getPIRSwitch(mode);
	}

	@Override
	public int setPIRSwitch(int minute_s, int work_mode) {
		return super.setPIRSwitch(minute_s, work_mode);
	}

	@Override
	public int getPIRSensitivity(int mode) {
		return super.getPIRSensitivity(mode);
	}

	@Override
	public int setPIRSensitivity(int minute_s, int work_mode) {
		return super.setPIRSensitivity(minute_s, work_mode);
	}

	@Override
	public int setRadarSensitivity(int minute_s, int work_mode) {
		return super.setRadarSensitivity(minute_s, work_mode);
	}

	@Override
	public int setResolution(int mode, int time_set) {
		return super.setResolution(mode, time_set);
	}

	@Override
	public int setBitRate(int minute_s, int work_mode) {
		return super.setBitRate(minute_s, work_mode);
	}

	@Override
	public int changeDevicePassword(String uid, String old_pwd, String new_pwd) {
		// The uid and both password strings are passed on exactly as given.
		return super.changeDevicePassword(uid, old_pwd, new_pwd);
	}

	@Override
	public int configWIFI(String SSID, String set_wifi_pwd) {
		// The two-argument configWIFI goes to the superclass's two-argument overload, not to the
		// three-argument one with a default type.
		return super.configWIFI(SSID, set_wifi_pwd);
	}

	@Override
	public int configWIFI(String SSID, String set_wifi_pwd, int type) {
		return super.configWIFI(SSID, set_wifi_pwd, type);
	}

	@Override
	public int getSDCardInformation() {
		return super.getSDCardInformation();
	}

	@Override
	public int formatSDCard() {
		return super.formatSDCard();
	}

	@Override
	public int optionSDCard(int mode){
		return super.optionSDCard(mode);
	}

	@Override
	public int syncDevicetime() {
		return super.syncDevicetime();
	}

	public int syncDevicetime(long utc, int offset, int change) {
		// This overload, unlike the no-argument syncDevicetime, calls the superclass's syncTimeUtc
		// and passes utc, offset and change through untouched. It is separate from syncDeviceTime
		// below, which has a capital T and takes an account ID.
		return super.syncTimeUtc(utc, offset, change);
	}

	@Override
	public int syncDeviceTime(long utc, int offset, String accountID, int update_timezone_offset){
		// The four-argument syncDeviceTime overrides its own superclass method and is not
		// connected to the syncDevicetime overloads above.
		return super.syncDeviceTime(utc, offset, accountID, update_timezone_offset);
	}

	@Override
	public int rebootDevice() {
		return super.rebootDevice();
	}

	@Override
	public int ctrlRecord(int status, int device_channel) {
		return super.ctrlRecord(status, device_channel);
	}

	@Override
	public int xMP2P_CMD_SET_PLANRECORDINFO(int channel) {
		return super.xMP2P_CMD_SET_PLANRECORDINFO(channel);
	}

	/**
	 * 获取计划录像信息
	 * */
	@Override
	public int xMP2P_CMD_GET_PLANRECORDINFO(int channel) {
		return super.xMP2P_CMD_GET_PLANRECORDINFO(channel);
	}

	@Override
	public int setCameraVideoMode(int channel, int mode) {
		return super.setCameraVideoMode(channel, mode);
	}

	@Override
	public int getCameraVideoMode(int channel) {
		return super.getCameraVideoMode(channel);
	}

	@Override
	public int setVideoQuality(int channel, int video_mode) {
		return super.setVideoQuality(channel, video_mode);
	}

    /**
     * 获取视频清晰度
     * */
	public int getCameraClarity(int channel) {
		// The request goes out through the superclass's setVideoFlag, with the channel passed
		// unchanged.
		return super.setVideoFlag(channel);
	}

	@Override
	public int xMP2P_CMD_SET_VIDEOAREAPTZ(int Ratio, int XCoord, int YCoord, int width, int height, int MaxRatioLevel) {
		// The six ints are forwarded positionally in the same order, so the ratio, coordinates,
		// size and maximum ratio level must match the superclass's parameter order.
		return super.xMP2P_CMD_SET_VIDEOAREAPTZ(Ratio, XCoord, YCoord, width, height, MaxRatioLevel);
	}

	@Override
	public int xMP2P_CMD_GET_VIDEOAREAPTZ(int Ratio, int XCoord) {
		return super.xMP2P_CMD_GET_VIDEOAREAPTZ(Ratio, XCoord);
	}

	@Override
	public int factoryDevice() {
		return super.factoryDevice();
	}

	@Override
	public int manualSnapshot(int status, int interval, int device_channel, long time_num, int x, int y) {
		// The snapshot status, interval, channel, long time value and the x and y values are
		// forwarded in this order without conversion.
		return super.manualSnapshot(status, interval, device_channel, time_num, x, y);
	}

	@Override
	public int manualRecordVideo(int status, int time_num) {
		return super.manualRecordVideo(status, time_num);
	}

	/**
	 * 开始获取录像的缩略图
	 * */
	@Override
	public int startFetchRecThumb(String start_time, String end_time, int frame) {
		return super.startFetchRecThumb(start_time, end_time, frame);
	}

	@Override
	public int stopFetchRecThumb() {
		return super.stopFetchRecThumb();
	}

	@Override
	public int clearCameraMatchInfo(int status, int time_num) {
		return super.clearCameraMatchInfo(status, time_num);
	}

	@Override
	public int setToneLanguage(int language) {
		return super.setToneLanguage(language);
	}

	@Override
	public int getUpdateStatus() {
		return super.getUpdateStatus();
	}

	@Override
	public int xMP2P_CMD_GET_SESSION_NUM(int type) {
		return super.xMP2P_CMD_GET_SESSION_NUM(type);
	}

	@Override
	public int notifyGateWayNewVersion(String address, int min, int max) {
		// notifyGateWayNewVersion has three overloads: an address with min and max values, a
		// single flag, or no argument. Each forwards to the matching superclass overload.
		return super.notifyGateWayNewVersion(address, min, max);
	}

	@Override
	public int xMP2P_CMD_GET_DOMAN() {
		return super.xMP2P_CMD_GET_DOMAN();
	}

	@Override
	public int xMP2P_CMD_SET_DOMAN(String domain) {
		return super.xMP2P_CMD_SET_DOMAN(domain);
	}

	@Override
	public int getWiFiListInfo(int offset, boolean on_off) {
		return super.getWiFiListInfo(offset, on_off);
	}

	@Override
	public int getLightSwitch(int enable_or_disable) {
		return super.getLightSwitch(enable_or_disable);
	}

    /**
     * 设置灯光开关
     * */
	@Override
	public int setLightSwitch(int enable_or_disable, int set_light_enable) {
		return super.setLightSwitch(enable_or_disable, set_light_enable);
	}

	/**
     * 获取报警时间
     * */
	@Override
	public int getAlarmTime(int enable_or_disable) {
		return super.getAlarmTime(enable_or_disable);
	}

	@Override
	public int setAlarmTime(int enable_or_disable, int time_num) {
		return super.setAlarmTime(enable_or_disable, time_num);
	}

	@Override
	public int setAlarmReTriggerTime(int time_num){
		return super.setAlarmReTriggerTime(time_num);
	}

	@Override
	public int getAudioRecCalFlag(int enable_or_disable) {
		return super.getAudioRecCalFlag(enable_or_disable);
	}

	@Override
	public int setAudioRecCalFlag(int enable_or_disable, int wh) {
		return super.setAudioRecCalFlag(enable_or_disable, wh);
	}

	@Override
	public int getSDCardRecycleFlag(int enable_or_disable){
		return super.getSDCardRecycleFlag(enable_or_disable);
	}

	@Override
	public int setSDCardRecycleFlag(int enable_or_disable, int set_sdcard_recycle_flag) {
		return super.setSDCardRecycleFlag(enable_or_disable, set_sdcard_recycle_flag);
	}

	@Override
	public int getMotionDetectionLevel(int enable_or_disable) {
		return super.getMotionDetectionLevel(enable_or_disable);
	}

	@Override
	public int setMotionDetectionLevel(int enable_or_disable, int sensitivity) {
		return super.setMotionDetectionLevel(enable_or_disable, sensitivity);
	}

	@Override
	public int getRecFileTime(int enable_or_disable) {
		return super.getRecFileTime(enable_or_disable);
	}

    /**
	 * 设置录像文件时长
     * */
	@Override
	public int setRecFileTime(int enable_or_disable, int set_rec_file_time) {
		return super.setRecFileTime(enable_or_disable, set_rec_file_time);
	}

	@Override
	public int setCameraWorkMode(int work_mode, int alarm_sensitivity, int lamp_brightness){
		return super.setCameraWorkMode(work_mode, alarm_sensitivity, lamp_brightness);
	}

	@Override
	public int getVideoSCATTR(int enable_or_disable) {
		return super.getVideoSCATTR(enable_or_disable);
	}

	@Override
	public int setVideoSCATTR(int enable_or_disable, int percent, int value_x, int value_y, int rom){
		return super.setVideoSCATTR(enable_or_disable, percent, value_x, value_y, rom);
	}

    /**
     * 获取录像模式
     * */
	@Override
	public int getRecMode(int enable_or_disable) {
		return super.getRecMode(enable_or_disable);
	}

    /**
     * 设置录像模式
     * */
	@Override
	public int setRecMode(int enable_or_disable, int rec_mode) {
		return super.setRecMode(enable_or_disable, rec_mode);
	}

    /**
     * 同上
     * */
	@Override
	public int setRecMode(int enable_or_disable, int rec_type, int minute_s, int hour_s) {
		return super.setRecMode(enable_or_disable, rec_type, minute_s, hour_s);
	}

    /**
     * 获取计划报警开关
     * */
	@Override
	public int getPlanAlarmSwitch(int enable_or_disable) {
		return super.getPlanAlarmSwitch(enable_or_disable);
	}

	@Override
	public int setPlanAlarmSwitch(int enable_or_disable, int set_alarm_switch, int alarm_type, int minute_s_time){
		return super.setPlanAlarmSwitch(enable_or_disable, set_alarm_switch, alarm_type, minute_s_time);
	}

    /**
     * 获取OSD显示状态
     * */
	@Override
	public int getOSDDisplay(int enable_or_disable) {
		return super.getOSDDisplay(enable_or_disable);
	}

    /**
     * 设置OSD显示
     * */
	@Override
	public int setOSDDisplay(int enable_or_disable, int set_display) {
		return super.setOSDDisplay(enable_or_disable, set_display);
	}

	/**
     * 设置摄像机开关
     * */
	@Override
	public int setCameraSwitch(int enable_or_disable, int set_switch) {
		return super.setCameraSwitch(enable_or_disable, set_switch);
	}

	@Override
	public int getCorridorLightsMode(int enable_or_disable) {
		return super.getCorridorLightsMode(enable_or_disable);
	}

    /**
     * 设置走廊灯模式
     * */
	@Override
	public int setCorridorLightsMode(int enable_or_disable, int minute_s, int hour_s) {
		return super.setCorridorLightsMode(enable_or_disable, minute_s, hour_s);
	}

    /**
     * 设置走廊灯开关
     * */
	@Override
	public int setCorridorLightsSwitch(int enable_or_disable, int minute_s) {
		return super.setCorridorLightsSwitch(enable_or_disable, minute_s);
	}

	@Override
	public int getCorridorLightsSwitch(int enable_or_disable) {
		return super.getCorridorLightsSwitch(enable_or_disable);
	}

	@Override
	public int getAlarmSoundStatus(int enable_or_disable) {
		return super.getAlarmSoundStatus(enable_or_disable);
	}

    /**
     * 设置报警声音状态
     * */
	@Override
	public int setAlarmSoundStatus(int enable_or_disable, int status, int time_set) {
		// The three-argument and four-argument setAlarmSoundStatus are separate overloads. The
		// four-argument form adds set_status before status.
		return super.setAlarmSoundStatus(enable_or_disable, status, time_set);
	}

	@Override
	public int setAlarmSoundStatus(int enable_or_disable, int set_status, int status, int time_set){
		return super.setAlarmSoundStatus(enable_or_disable, set_status, status, time_set);
	}

	@Override
	public int setCameraTone(int enable_or_disable, int time_set) {
		return super.setCameraTone(enable_or_disable, time_set);
	}

	@Override
	public int getCameraTone(int enable_or_disable) {
		return super.getCameraTone(enable_or_disable);
	}

	@Override
	public int setBaseStationTone(int enable_or_disable) {
		return super.setBaseStationTone(enable_or_disable);
	}

	@Override
	public int getBaseStationTone() {
		return super.getBaseStationTone();
	}

    /**
     * 同步设备信息
     * */
	@Override
	public int syncDeviceInfo() {
		return super.syncDeviceInfo();
	}

	@Override
	public int notifyGateWayNewVersion(int flag) {
		return super.notifyGateWayNewVersion(flag);
	}

	@Override
	public int notifyGateWayNewVersion() {
		return super.notifyGateWayNewVersion();
	}

	@Override
	public int setCameraBackgroundMode(int flag, int enable_or_disable, int background_mode) {
		return super.setCameraBackgroundMode(flag, enable_or_disable, background_mode);
	}

	/**
     * 获取设备已连接的会话数
     * */
	@Override
	public int getDeviceConnectedSessionNum() {
		return super.getDeviceConnectedSessionNum();
	}

    /**
     * 获取全时录像参数
     * */
	@Override
	public int getAllTimeRecordParam(int enable_or_disable) {
		return super.getAllTimeRecordParam(enable_or_disable);
	}

    /**
     * 获取设备时间
     * */
	@Override
	public int getDeviceTime() {
		return super.getDeviceTime();
	}


	@Override
	public int setDeviceAudioVol(int status_value, int set_volume) {
		return super.setDeviceAudioVol(status_value, set_volume);
	}

	@Override
	public int setPresButtonLed(int status_value, int set_volume, int battery_low) {
		return super.setPresButtonLed(status_value, set_volume, battery_low);
	}

	@Override
	public int getPresButtonLed(int status_value, int set_volume) {
		return super.getPresButtonLed(status_value, set_volume);
	}

	/**
     * 获取设备音量
     * */
	@Override
	public int getDeviceAudioVol(int value) {
		return super.getDeviceAudioVol(value);
	}

    /**
     * 设置摄像机报警音量
     * */
	@Override
	public int setCameraAlarmVolume(int enable_or_disable, int set_camera_alarm_volume) {
		return super.setCameraAlarmVolume(enable_or_disable, set_camera_alarm_volume);
	}

	public int getCameraAlarmVolume(){
		return 0;
	}

    /**
     * 重置摄像机参数
     * */
	@Override
	public int resetCameraParamWithChannel(int enable_or_disable) {
		return super.resetCameraParamWithChannel(enable_or_disable);
	}

    /**
     * 回放进度偏移控制
     * */
	@Override
	public int playRecOffsetCtrl(int enable_or_disable, int ctrl_Offset) {
		return super.playRecOffsetCtrl(enable_or_disable, ctrl_Offset);
	}

    /**
     * 获取视频的帧速率
     * */
	@Override
	public int getVideoFrameRate(int enable_or_disable) {
		return super.getVideoFrameRate(enable_or_disable);
	}

	@Override
	public int addCamera() {
		return super.addCamera();
	}

	@Override
	public int gatewayRegister(int bitmap_channels_login_status) {
		return super.gatewayRegister(bitmap_channels_login_status);
	}

    /**
     * 设置摄像机屏幕亮度
     * */
	@Override
	public int setCameraScreenBrightness(int set_brightness){
		return super.setCameraScreenBrightness(set_brightness);
	}

	@Override
	public int setCameraVolume(int enable_or_disable, int set_volume) {
		return super.setCameraVolume(enable_or_disable, set_volume);
	}

	@Override
	public int getCameraVolume(int enable_or_disable) {
		return super.getCameraVolume(enable_or_disable);
	}

	@Override
	public int setCameraTamperAlarm(int enable_or_disable, int set_alarm_onoff) {
		return super.setCameraTamperAlarm(enable_or_disable, set_alarm_onoff);
	}

	@Override
	public int syncQuickVoice() {
		return super.syncQuickVoice();
	}

    /**
     * 暂不支持
     * @return -999
     * */
	@Override
	public int setQuickVoiceIndex(int index){
		return -999;
	}

	@Override
	public int setMagnetSensor(String dv_uid, int switch_state) {
		return super.setMagnetSensor(dv_uid, switch_state);
	}

	@Override
	public int setMagnetSensor(int switch_state) {
		return super.setMagnetSensor(switch_state);
	}

	@Override
	public int setGravitySensor(String dv_uid, int switch_state) {
		return super.setGravitySensor(dv_uid, switch_state);
	}

	@Override
	public int setGravitySensor(int switch_state) {
		return super.setGravitySensor(switch_state);
	}


	@Override
	public int setWiFiConnectStatus(int switch_state) {
		return super.setWiFiConnectStatus(switch_state);
	}

    /**
     * 获取摄像机状态列表
     * */
	@Override
	public int getCameraStatusList(List camera_status_list){
		// The status list is passed as a raw List, and its contents are neither created nor
		// checked here.
		return super.getCameraStatusList(camera_status_list);
	}

	@Override
	public int getCameraTamperAlarm(int set_mon_bitmap) {
		return super.getCameraTamperAlarm(set_mon_bitmap);
	}

	@Override
	public int setCameraAutoAnswer(int mon_attr) {
		return super.setCameraAutoAnswer(mon_attr);
	}

	@Override
	public int getCameraAutoAnswer(int mon_attr) {
		return super.getCameraAutoAnswer(mon_attr);
	}

	@Override
	public int getCameraUSBStatus(int split_mode) {
		return super.getCameraUSBStatus(split_mode);
	}


    /**
     * 上传设备日志
     * */
	@Override
	public int uploadDeviceLog(int process_set_onoff) {
		return super.uploadDeviceLog(process_set_onoff);
	}

    /**
     * 设置设备场景模式
     * */
	@Override
	public int setDeviceSceneMode(int process_set_onoff, List fun_set_list) {
		// fun_set_list is forwarded as a raw List, together with the process flag.
		return super.setDeviceSceneMode(process_set_onoff, fun_set_list);
	}

    /**
     * 调试模式
     * */
	@Override
	public int debugMode(int process, int onoff) {
		return super.debugMode(process, onoff);
	}

    /**
     * 设置聚光灯
     * */
	@Override
	public int setSpotlight(int setVolumeLevel, int volume_flag, int count) {
		return super.setSpotlight(setVolumeLevel, volume_flag, count);
	}

    /**
     * 打开关闭聚光灯
     * */
	@Override
	public int setSpotlight(int setVolumeLevel) {
		// The one-argument form supplies a flash flag of -1 and a count of 0. For example,
		// setSpotlight(2) becomes super.setSpotlight(2, -1, 0).
		return super.setSpotlight(setVolumeLevel, -1, 0);
	}

	public int setSpotlight(int setVolumeLevel, int flash_state){
		// This two-argument form fixes the count at 1. For example, setSpotlight(2, 1) becomes
		// super.setSpotlight(2, 1, 1). It adds a new overload rather than overriding one.
		return super.setSpotlight(setVolumeLevel, flash_state, 1);
	}

    /**
     * MQTT控制
     * */
	@Override
	public int mqttCtrl(int action) {
		return super.mqttCtrl(action);
	}

	@Override
	public int setWideDynaRange(int on_off) {
		return super.setWideDynaRange(on_off);
	}

	// 仅接受50Hz和60Hz
	@Override
	public int setPowerFreq(int Hz){
	    // Only 50 and 60 reach the superclass. Any other value, such as 55, hits default and
	    // returns -99999 without sending anything.
	    switch (Hz){
            case 50:
            case 60:
                break;

            default:
                return -99999;
        }

        // This line is reached only when the switch breaks for 50 or 60.
        return super.setPowerFreq(Hz);
    }
}
