/*
 * Turns messages posted to this handler into JSON callbacks on the session's responseDispatcher.
 * Each message's Bundle carries an int value type, a command code and an optional byte buffer,
 * which is decoded as UTF-8 JSON. One value type dispatches together with session.connectDid. The
 * other reaches dispatchPushCmd only for codes that session.isValidCmd accepts. Any exception is
 * printed and the message is dropped.
 */
package com.xm.sdk.apis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 消息处理类，将消息中的JSON数据交给分发器
 */
final class CallbackHandler extends Handler {
	private CameraSession session;

	CallbackHandler(final CameraSession session) {
		this.session = session;
	}

	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);

		Bundle bundle = msg.getData();

		// Bundle.getInt yields 0 for a missing key, so a message without valueType matches neither
		// branch and is ignored.
		int value_type = bundle.getInt("valueType");
		final int cmd_code = bundle.getInt("cmdCode");
		final byte[] p_data_buff = bundle.getByteArray("DataBuff");

		try {
			// 带设备ID分发的消息
			if (value_type == 1437226410){
				if (p_data_buff == null) {
					session.responseDispatcher.dispatchCmd(session.connectDid, cmd_code, new JSONObject());
					return;
				}

				String json_msg = new String(p_data_buff, "utf-8");
				// An empty payload is dropped here, unlike the push branch below, which dispatches
				// an empty object.
				if (!json_msg.equals("")) {
					final JSONObject json = new JSONObject(json_msg);

					session.responseDispatcher.dispatchCmd(session.connectDid, cmd_code, json);
				}
			// 命令响应，仅处理有效的命令码
			} else if (value_type == 1438340539 && session.isValidCmd(cmd_code)){
				String json_msg;

				if (p_data_buff == null) {
					json_msg = new JSONObject().toString();
				} else {
					json_msg = new String(p_data_buff, "utf-8");
				}

				if (json_msg == null || json_msg.equals("")) {
					final JSONObject json = new JSONObject();

					session.responseDispatcher.dispatchPushCmd(cmd_code, json);
				} else {
					final JSONObject json = new JSONObject(json_msg);

					session.responseDispatcher.dispatchPushCmd(cmd_code, json);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
