package com.welmero.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.welmero.android.activities.ApplyNotification;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Interviews;
import com.welmero.android.util.GsonContextLoader;

import java.util.ArrayList;

/**
 * Push message handler (registered for com.google.firebase.MESSAGING_EVENT). Each message arrives
 * as the extras of the start intent: "message" is the text shown, and the other keys are the
 * extras MainActivity routes on ("title" = applied / interviewinvite / chat / saved / ...,
 * "jobid", "dataType", "chatId", "isUrl" + "istitle", "Personalize", "Data_notification"), so they
 * are passed on to it unchanged. An interview invite carries the invite as JSON in "interview".
 * <p>
 * Messages of one kind (chat, applied, job feed updates) are collected in the static event lists
 * and shown as one notification; MainActivity empties a list when its screen is opened. A job
 * notification gets the Apply and Save actions.
 */
public class GCMIntentService extends Service {
	private static final String TAG = "GCMIntentService";
	private static final String CHANNEL_ID = "welmero_notifications";

	private static final int NOTIFICATION_CHAT = 1;
	private static final int NOTIFICATION_APPLIED = 2;
	private static final int NOTIFICATION_OTHER1 = 3;
	private static final int NOTIFICATION_OTHER3 = 4;
	private static final int NOTIFICATION_INTERVIEW = 100;
	private static final int NOTIFICATION_OTHER = 5;

	public static ArrayList<String> eventChat = new ArrayList<>();
	public static ArrayList<String> eventApplied = new ArrayList<>();
	public static ArrayList<String> eventOther1 = new ArrayList<>();
	public static ArrayList<String> eventOther3 = new ArrayList<>();
	/**
	 * Interview invites received by push; an invite notification opens the entry at its "pos".
	 */
	public static ArrayList<Interviews> interview = new ArrayList<>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			try {
				onMessage(intent.getExtras());
			} catch (Exception e) {
				Log.e(TAG, "push message not shown: " + e.getMessage());
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void onMessage(Bundle data) {
		String message = data.getString("message");
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String title = data.getString("title");
		String jobId = data.getString("jobid");
		String dataNotification = data.getString("Data_notification");

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		ArrayList<String> events = null;
		int notificationId;
		if ("chat".equalsIgnoreCase(title)) {
			events = eventChat;
			notificationId = NOTIFICATION_CHAT;
		} else if ("applied".equalsIgnoreCase(title) && TextUtils.isEmpty(jobId)) {
			events = eventApplied;
			notificationId = NOTIFICATION_APPLIED;
		} else if ("interviewinvite".equalsIgnoreCase(title)) {
			String invite = data.getString("interview");
			if (!TextUtils.isEmpty(invite)) {
				interview.add(GsonContextLoader.getGsonContext().fromJson(invite, Interviews.class));
				intent.putExtra("pos", interview.size() - 1);
			}
			notificationId = NOTIFICATION_INTERVIEW + interview.size();
		} else if (!TextUtils.isEmpty(jobId)) {
			notificationId = jobId.hashCode();
		} else if ("1".equals(dataNotification)) {
			events = eventOther1;
			notificationId = NOTIFICATION_OTHER1;
		} else if ("3".equals(dataNotification)) {
			events = eventOther3;
			notificationId = NOTIFICATION_OTHER3;
		} else {
			notificationId = NOTIFICATION_OTHER;
		}
		intent.putExtra("notificationID", notificationId);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.actionbar_icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, notificationId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));

		if (events != null) {
			events.add(message);
			if (events.size() > 1) {
				NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
				for (String event : events) {
					inboxStyle.addLine(event);
				}
				inboxStyle.setSummaryText(events.size() + " new notifications");
				builder.setStyle(inboxStyle).setNumber(events.size());
			}
		} else {
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		}

		// A recommended job (a job id without a screen title) can be applied to or saved from the
		// notification itself.
		if (!TextUtils.isEmpty(jobId) && TextUtils.isEmpty(title)) {
			Intent applyIntent = new Intent(this, ApplyNotification.class);
			applyIntent.setAction("APPLY");
			applyIntent.putExtra("jobid", jobId);
			applyIntent.putExtra("notificationID", notificationId);
			applyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.addAction(0, "Apply", PendingIntent.getActivity(this, notificationId,
					applyIntent, PendingIntent.FLAG_UPDATE_CURRENT));

			Intent saveIntent = new Intent(intent);
			saveIntent.setAction("SAVE");
			builder.addAction(0, "Save", PendingIntent.getActivity(this, notificationId,
					saveIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		notificationManager.notify(notificationId, builder.build());
	}
}
