/*
 * Receives push broadcasts and branches on the integer "action" extra among three codes. Code
 * 10001 carries a byte payload that is decoded as a JSON string, saved as an unread row through
 * MessageProvider, and shown as a notification. Code 10002 stores the client id in the static
 * clientId field, where other code can read it. Code 10006 is only logged.
 */
package com.syritec.zhongce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.db.MessageProvider;
import com.syritec.zhongce.message.MessageActivity;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.Logger;

import org.apache.commons.lang.StringUtils;

public class PushReceiver extends BroadcastReceiver {

	public static StringBuilder logBuffer = new StringBuilder();

	/**
	 * clientid
	 */
	public static String clientId = null;

	/**
	 * show notification
	 * @param context
	 * @param data
	 */
	private void showNotification(Context context, String data) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1.创建一个通知
		Notification notification = new Notification(R.drawable.ic_launcher1,
				"中策商务", System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification when it is tapped, and DEFAULT_ALL below adds
		// default sound, vibration and lights.
		notification.flags |= Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
		// 添加声音提示
		notification.defaults |= Notification.DEFAULT_ALL;

		// A key missing from the JSON makes getString return null, and that null is stored in the
		// row as it is.
		JSONObject json=JSONObject.parseObject(data);
		String msg_title=json.getString("msg_title");
		String msg_txt=json.getString("msg_txt");
		String msg_time=json.getString("msg_time");
		String mer_id=json.getString("mer_id");

		ContentResolver resolver = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put("msg_title", msg_title);
		values.put("msg_txt", msg_txt);
		values.put("msg_time", msg_time);
		// New messages are stored with read set to 0, meaning unread.
		values.put("read", 0);
		values.put("mer_id", mer_id);
		resolver.insert(MessageProvider.CONTENT_URI, values);
		// 2.设置通知的信息
		Intent goIntent = new Intent(context, LoginActivity.class);
		// 获取信息
		if(StringUtils.isNotBlank(UserSession.getInstance().getOperId())){
			// Taps go to LoginActivity unless the session has a non-blank operator id, in which
			// case they go to MessageActivity.
			goIntent = new Intent(context, MessageActivity.class);
		}
		// Request code 0 and flags 0 let later notifications reuse a matching existing
		// PendingIntent.
		PendingIntent goPendingIntent = PendingIntent.getActivity(context, 0,
				goIntent, 0);
		// 参数：上下文，标题、内容、点击信息之后的意图(PendingIntent)
		notification.setLatestEventInfo(context, AppConfig.NOTIFICATION_TITLE, msg_title, goPendingIntent);
		// 3.发送一个通知
		manager.notify(0, notification);
	}

	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		// getInt returns 0 when "action" is absent, which falls through to the default case; a
		// null extras bundle would throw here.
		Logger.log("zhongce", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			String appid = bundle.getString("appid");
			Logger.print("==getui=appid:"+appid);
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			Logger.print("==getui=appid:"+appid+":taskid:"+taskid+":messageid:"+messageid);

			if (payload != null) {
				// Bytes are decoded with the platform default charset.
				String data = new String(payload);
				showNotification(context, data);
				Logger.print("==getui receiver payload : " + data);

			}

			break;

		case 10002:
			// 获取ClientID(CID)
			clientId = bundle.getString("clientid");
			Logger.print("==getui GET_CLIENTID=cid:" + clientId);
			break;

		case 10006:
			Logger.print("==getui GET_CLIENTID=THIRDPART_FEEDBACK:");
			break;
		default:
			break;
		}

	}

}
