/*
 * Receives push-SDK callbacks on the SDK's worker thread and turns pass-through messages into
 * either a dialog screen or a system notification. A payload is decoded as JSON, and its "type"
 * field picks the action. sendNotify maps that type to a target Activity and wraps it in a
 * PendingIntent. When a client id arrives, it is saved to SharedPreferences and, if a user is
 * logged in, sent to the server through updateToken. The remaining callbacks do nothing.
 */
package com.quataren.xiangtu.utils.getui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.mall.MallOrderDetailActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.activity.user.UserRecordActivity;
import com.quataren.xiangtu.activity.user.UserSettlementCoachActivity;
import com.quataren.xiangtu.activity.user.UserSettlementMerchantActivity;
import com.quataren.xiangtu.base.DiaLogActivity;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.utils.TurnsUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {

	private static final String TAG = "GetuiIntentService";

	public GetuiIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		HHSoftLogUtils.i(TAG, "onReceiveServicePid==");

	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		HHSoftLogUtils.i(TAG, "onReceiveMessageData==");
		// 获取透传数据
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();
		// 发送回执消息
		PushManager.getInstance().sendFeedbackMessage(context, taskid,
				messageid, 90001);

		// The feedback receipt above is sent before this check, so it goes out even when the
		// payload is null or cannot be parsed.
		if (payload != null) {
			try {
				// new String uses the platform default charset, which is UTF-8 on Android.
				String data = new String(payload);
				Log.i(TAG, "data==" + data);
				JSONObject obj = new JSONObject(data);
				// opt returns the raw JSON value, so both "type":"3" and "type":3 become the
				// string "3" here. A missing key makes opt return null, so toString throws, the
				// catch below absorbs it, and nothing is shown.
				String type = obj.opt("type").toString();
				// Type "-1" opens the dialog screen only for a logged-in user and never posts a
				// notification.
				if ("-1".equals(type)) {
					if (UserInfoUtils.isLogin(getApplicationContext())) {
						Intent intent = new Intent(context, DiaLogActivity.class);
						// A Service context has no task of its own, so startActivity needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} else {
					// All five keys must be present for the same reason as "type": any absent one
					// ends in the catch block.
					String id = obj.opt("id").toString();
					String head = obj.opt("logoID").toString();
					String title = obj.opt("title").toString();
					String content = obj.opt("content").toString();
					String infoUrl = obj.opt("infoUrl").toString();
					// The logoID value (head) is what each target screen receives as its record
					// id. title is only shown on devices below Android 8.0.
					sendNotify(context, type, id, head, title, content, infoUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		HHSoftLogUtils.i(TAG, "onReceiveClientId==" + clientid);
		// An empty client id is neither stored nor uploaded.
		if (!TextUtils.isEmpty(clientid)) {
			// The id is stored even when nobody is logged in, so it is already on the device when
			// the login state changes.
			SharedPreferencesUtils.saveInfo(context,
					SharedPreferencesConstant.CLIENT_ID, clientid);
			if (UserInfoUtils.isLogin(context)) {
				// 更新客户端ID
				updateToken(context, clientid);
			}
		}
	}

	private void sendNotify(Context context, String type, String id,
			String head, String title, String content, String link) {
		Intent intent = null;
		// type selects the destination. Any type not listed, including unknown ones, falls to the
		// web-view default.
		switch (type) {
			case "3":
				intent = new Intent(context, ActivityDetailsActivity.class);
				intent.putExtra("activityID", head);
				break;
			case "4":
				intent = new Intent(context, CourseDetailsActivity.class);
				intent.putExtra("onlineCoursesID", head);
				break;
			case "5":
			case "6":
			case "8":
			case "12":
			case "14":
			case "24":
			case "26":
				// These seven types all open the same record list with type "1".
				intent = new Intent(context, UserRecordActivity.class);
				intent.putExtra("type", "1");
				break;
			case "7":
				// Type "7" leaves intent null, so the method returns before any notification is
				// built.
				CommonReqUtils.liveDetails(context, head);
				break;
			case "9":
				intent = new Intent(context, UserSettlementCoachActivity.class);
				intent.putExtra("isEdit", "1");//教练
				intent.putExtra("coachID", head);
				break;
			case "10":
				//会员卡续费提醒
				intent = new Intent(context, StoreUserCardInfoActivity.class);
				intent.putExtra("gymCardOrderID", head);
				break;
			case "11":
				//报名提醒
				intent = new Intent(context, StoreUserRegisterInfoActivity.class);
				intent.putExtra("enrollID", head);
				intent.putExtra("mark", "0");//0:报名提醒1:退票提醒
				break;
			case "13":
				intent = new Intent(context, UserSettlementMerchantActivity.class);
				intent.putExtra("isEdit", "1");//编辑
				intent.putExtra("businessID", head);
				break;
			case "25":
			case "29":
			case "31":
				intent = new Intent(context, AppointmentCourseDetailActivity.class);
				intent.putExtra("appointmentCourseID", head);
				break;
			case "27":
			case "28":
			case "30":
				intent = new Intent(context, MallOrderDetailActivity.class);
				intent.putExtra("orderID", head);
				break;
			default:// 未知type
				intent = new Intent(context, WebViewHelperActivity.class);
				intent.putExtra("title", this.getString(R.string.system_message));
				// The payload's infoUrl is loaded as the page, under a fixed system-message title.
				intent.putExtra("url", link);
				break;
		}
		// 直播详情已由 liveDetails 处理, 不再发送通知
		if (intent == null) {
			return;
		}
		// NEW_TASK is required because the notification launches the Activity from outside any
		// existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code is always 0 and extras are not part of PendingIntent matching. With
		// FLAG_UPDATE_CURRENT, a newer notification for the same Activity class therefore rewrites
		// the extras seen by an older one still on screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 判断当前手机版本，如果SDK当前版本大于或等于26,则调用方法提示用户创建通知渠道.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationCompat.Builder mBuilder;
			// One fixed channel id is used for every message. Creating a channel that already
			// exists only refreshes its name, so repeating this on each message is harmless.
			String id1 = "com.quataren.xiangtu";
			String name = this.getString(R.string.hint_notice);

			// 创建通知渠道
			NotificationChannel mNotificationChannel = new NotificationChannel(id1, name, NotificationManager.IMPORTANCE_HIGH);
			// On Android 8.0 and later the title is always the app name, and the payload title is
			// not used.
			mBuilder = new NotificationCompat.Builder(context, id1)
					.setSmallIcon(R.mipmap.logo)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
					.setContentTitle(this.getString(R.string.app_name))
					.setContentText(content)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent);
			//通知震动
			mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
			//通知渠道加入通知
			notificationManager.createNotificationChannel(mNotificationChannel);
			// The notify id comes from type through TurnsUtils.getInt with 0 as its fallback
			// argument. Posting again with an id that is already showing replaces that
			// notification.
			notificationManager.notify(TurnsUtils.getInt(type, 0), mBuilder.build());

		} else {
			//没有通知渠道的进行利用原方法进行消息提示
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.quataren.xiangtu")
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentText(content)
					.setContentIntent(pendingIntent)
					.setTicker(this.getString(R.string.hint_new_msg))
					.setSmallIcon(R.mipmap.logo)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
					.setWhen(System.currentTimeMillis())
					.setDefaults(NotificationCompat.DEFAULT_ALL);
			// Every message on older devices uses id 1, so each new one replaces the previous
			// notification.
			notificationManager.notify(1, builder.build());
		}

	}

	private void updateToken(Context context, String clientId) {
		// The stored user id defaults to "0" when none is saved. Both callbacks are empty, so
		// success and failure of the upload are ignored.
		AppDataManager.updateDeviceState(SharedPreferencesUtils.getInfo(
						context, SharedPreferencesConstant.USER_ID, "0"),
				clientId,(call,model)->{},(call, ex )->{});
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
	}

}
