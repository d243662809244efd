package com.welmero.android.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.adapter.NotificationAdapter;
import com.welmero.android.model.Notifi_list;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The notifications list, shown in MainActivity's content frame under the tag "NotificationList".
 * It loads the user's notifications (unread ones are highlighted by NotificationAdapter) and then
 * marks them all read on the server, which clears the count on the drawer.
 */
public class NotificationActivity extends Fragment {

	private LinearLayout ll_parentNotification;
	private ListView lv_notification;
	private TextView tv_notificationempty;

	public NotificationActivity() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notification_list, container, false);
		AccountUtils.trackerScreen("Notification List");
		MainActivity activity = (MainActivity) getActivity();
		activity.toolbar.setVisibility(View.VISIBLE);
		activity.toolbarTitle.setText("Notifications");
		activity.toolbar_search.setText("");
		activity.toolbar_filter.setText("");

		ll_parentNotification = (LinearLayout) view.findViewById(R.id.ll_parentNotification);
		lv_notification = (ListView) view.findViewById(R.id.lv_notification);
		tv_notificationempty = (TextView) view.findViewById(R.id.tv_notificationempty);
		tv_notificationempty.setVisibility(View.GONE);

		if (AccountUtils.checkInternetConnection()) {
			new NotificationListService().execute();
		} else {
			AccountUtils.snackBarMessage(getActivity(), ll_parentNotification, "No internet connection");
		}
		return view;
	}

	class NotificationListService extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			JSONObject json = new JSONParser().getJSONFromUrl(Constant.NOTIFY_LIST + "?en_cookie="
					+ AccountUtils.getCookie());
			return json != null ? json.toString() : "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isAdded()) {
				return;
			}
			if (result == null || result.length() == 0) {
				AccountUtils.snackBarMessage(getActivity(), ll_parentNotification, "Connection timeout");
				return;
			}
			Notifi_list[] list = new Notifi_list[0];
			try {
				JSONObject json = new JSONObject(result);
				if (!"200".equals(json.optString("status"))) {
					String error = json.optString("error_msg");
					AccountUtils.snackBarMessage(getActivity(), ll_parentNotification,
							error.length() > 0 ? error : "Some error Occurred");
					return;
				}
				JSONArray array = json.optJSONArray("notifi_list");
				if (array != null) {
					list = GsonContextLoader.getGsonContext().fromJson(array.toString(), Notifi_list[].class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lv_notification.setAdapter(new NotificationAdapter(getActivity(), list));
			tv_notificationempty.setVisibility(list.length == 0 ? View.VISIBLE : View.GONE);
			if (list.length > 0) {
				new NotificationReadService().execute();
			}
		}
	}

	/**
	 * Marks every notification read. The answer is not needed.
	 */
	static class NotificationReadService extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			new JSONParser().getJSONFromUrl(Constant.NOTIFY_READ + "?en_cookie=" + AccountUtils.getCookie());
			return null;
		}
	}
}
