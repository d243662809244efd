/*
 * Runs the job-feed home-screen widget. It binds each widget's list to WidgetService, routes taps
 * on list rows and on the search icon into MainActivity, and keeps an inexact repeating alarm
 * whose broadcast starts RemoteFetchUpdateService. onReceive first lets AppWidgetProvider dispatch
 * its lifecycle callbacks, then handles its own actions. DATA_FETCHED rebuilds one widget, the
 * update action refreshes list data for all widgets, and the enabled action arms a one-shot flag.
 * That flag makes the next onUpdate use the fuller view setup.
 */
package com.welmero.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;

import java.util.Calendar;

public class WidgetProvider extends AppWidgetProvider {

    public static final String TOAST_ACTION 				= "com.welmero.android.widget.TOAST_ACTION";
    public static final String EXTRA_ITEM 					= "com.welmero.android.widget.EXTRA_ITEM";

    /**
     * Equal to the framework APPWIDGET_UPDATE action, which RemoteFetchUpdateService broadcasts
     * after storing new jobs.
     */
    public final static String REQUEST_WIDGET_UPDATE		= "android.appwidget.action.APPWIDGET_UPDATE";
    public final static String DATA_FETCHED					= "com.welmero.android.widget.DATA_FETCHED";
    /**
     * Implicit action for the alarm; onEnabled and onDisabled must build the same PendingIntent
     * from it, or cancel will not match.
     */
    public final static String ACTION_AUTO_UPDATE_WIDGET	= "ACTION_AUTO_UPDATE_WIDGET";
    public final static String ENABLED                      = "android.appwidget.action.APPWIDGET_ENABLED";

    /**
     * Static, so it lasts only as long as the process; it is set for the enabled action and
     * cleared by the next onUpdate.
     */
    public static boolean wasPhoneBootSucessful;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

        // One-shot path: the first update after enabling sets the search-icon click and notifies
        // list data changed, while the loop below sets neither.
        if (wasPhoneBootSucessful){

            wasPhoneBootSucessful = false;

            for (int widgetId : appWidgetIds){

                RemoteViews remoteViews = updateWidgetListView(context,appWidgetManager,widgetId);

                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.listViewWidget);

                appWidgetManager.updateAppWidget(widgetId,remoteViews);

            }

        }else {

            for (int i = 0; i < appWidgetIds.length; i++) {

                //............ Widget List getting way................ //
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                Intent adapterIntent = new Intent(context, WidgetService.class);

                adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
                // Putting the intent's own URI in its data makes the intent differ per widget id,
                // because Intent equality ignores extras; without it all widgets would present the
                // same adapter intent.
                adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

                view.setRemoteAdapter(appWidgetIds[i], R.id.listViewWidget, adapterIntent);
                view.setEmptyView(R.id.listViewWidget, R.id.empty_view);

                Intent clickIntent = new Intent(context, WidgetProvider.class);
                clickIntent.setAction(TOAST_ACTION);
                clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

                clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));

                // Row clicks are merged into this template and arrive back here as TOAST_ACTION;
                // the per-widget data keeps FLAG_UPDATE_CURRENT from overwriting another widget's
                // PendingIntent.
                view.setPendingIntentTemplate(R.id.listViewWidget, PendingIntent.getBroadcast(context, 0,
                        clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                appWidgetManager.updateAppWidget(appWidgetIds[i], view);
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {

        super.onEnabled(context);

        // Request code 0 and flags 0 match the PendingIntent that onDisabled cancels.
        PendingIntent pi           = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_AUTO_UPDATE_WIDGET),0);

        Calendar cal = Calendar.getInstance();

        int hours = 9, minutes = 0, seconds = 0;

        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);
        // The alarm starts at today's 9:00:00.001 local time; if that is already past, the trigger
        // lies in the past and AlarmManager delivers the first broadcast soon instead of a day
        // later.
        cal.set(Calendar.MILLISECOND, 1);

        long intendedTime = cal.getTimeInMillis();

        // Refresh the widget roughly every eight hours, starting at 9:00
        AlarmManager alarmManager  = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so a refresh that falls due while it sleeps waits until it
        // wakes.
        alarmManager.setInexactRepeating(AlarmManager.RTC, intendedTime, AlarmManager.INTERVAL_HOUR * 8, pi);
    }

    @Override
    public void onDisabled(Context context) {

        super.onDisabled(context);

        Intent intent               = new Intent(ACTION_AUTO_UPDATE_WIDGET);
        // Built with the same action and request code as in onEnabled, so it equals the scheduled
        // PendingIntent and cancel removes it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager   = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Builds the full views for one widget. The search icon opens MainActivity with action
     * "SearchWidget" in a cleared new task, the list is bound to WidgetService, and row taps use
     * the TOAST_ACTION template. It pushes the views itself and also returns them to the caller.
     */
    private  RemoteViews updateWidgetListView(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews mView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        Intent openApp = new Intent(context, MainActivity.class);
        openApp.setAction("SearchWidget");
        openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mView.setOnClickPendingIntent(R.id.searchIcon, PendingIntent.getActivity(context, 0, openApp, 0));

        //........... Intent which passes to from where the data is retrieved.........//
        Intent svcIntent = new Intent(context, WidgetService.class);

        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

        mView.setRemoteAdapter(appWidgetId, R.id.listViewWidget, svcIntent);
        mView.setEmptyView(R.id.listViewWidget, R.id.empty_view);

        Intent clickIntent = new Intent(context, WidgetProvider.class);
        clickIntent.setAction(TOAST_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));

        mView.setPendingIntentTemplate(R.id.listViewWidget, PendingIntent.getBroadcast(context, 0,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        appWidgetManager.updateAppWidget(appWidgetId, mView);

        return  mView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first, so AppWidgetProvider has already dispatched onEnabled or
        // onUpdate before the branches below.
        super.onReceive(context, intent);

        if (intent.getAction().equals(DATA_FETCHED)) {

            // An alarm-started fetch carries no id, so this can be INVALID_APPWIDGET_ID.
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);

            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            RemoteViews remoteViews = updateWidgetListView(context, appWidgetManager, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }else if (intent.getAction().equals(TOAST_ACTION)) {

            // Row taps carry the job id as the EXTRA_ITEM string, which is passed on as "jobId".
            final String viewIndex = intent.getStringExtra(EXTRA_ITEM);

            Intent openApp = new Intent(context, MainActivity.class);
            openApp.setAction("JobDetailWidget");
            openApp.putExtra("jobId",viewIndex);

            openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is required because a receiver context is not an activity; CLEAR_TASK with
            // it replaces the existing task.
            openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(openApp);
        }else if (ACTION_AUTO_UPDATE_WIDGET.equals(intent.getAction())) {

            // Started without a widget id, so the service's broadcasts carry INVALID_APPWIDGET_ID.
            context.startService(new Intent(context,RemoteFetchUpdateService.class));

        }else if (intent.getAction().equals(ENABLED)){

            // super.onReceive has already run onEnabled, which set the alarm; this only marks the
            // next onUpdate.
            wasPhoneBootSucessful = true;
        }else if (intent.getAction().equals(REQUEST_WIDGET_UPDATE)){

            // Refreshes list data for every instance of this provider, whatever id the broadcast
            // named.
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            mgr.notifyAppWidgetViewDataChanged(
                    AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context,WidgetProvider.class)),R.id.listViewWidget );
        }
    }
}
