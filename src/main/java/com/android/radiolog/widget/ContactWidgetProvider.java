package com.android.radiolog.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.android.radiolog.MainActivity;
import com.android.radiolog.R;

/**
 * Implementation of App Widget functionality.
 */
public class ContactWidgetProvider extends AppWidgetProvider {
    /**
     * Pushes one set of values to every widget id given, so all widgets show the same entry.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                long id, String date, String station, String frequency,
                                String rx, String rt, int[] appWidgetIds) {

        // Every widget shows the same views

        RemoteViews views = null;
        // Each pass builds an identical view and only the last one is kept; with an empty id array
        // views stays null.
        for (int ignored : appWidgetIds) {
            views = getContactRemoteView(context, id, date, station, frequency, rx, rt);
        }
        // Update the app widgets
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Refresh the widgets through the ContactService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a background app cannot start a service with startService, so the
            // foreground variant is used there.
            context.startForegroundService(new Intent(context, ContactService.class));
        } else {
            context.startService(new Intent(context, ContactService.class));
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    private static RemoteViews getContactRemoteView(Context context, long id, String date,
                                                     String station, String frequency,
                                                     String rx, String rt) {
        // A tap on the widget opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        // Initialize the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.contact_widget_provider);
        views.setTextViewText(R.id.date_list, date);
        views.setTextViewText(R.id.user_list, station);
        views.setTextViewText(R.id.frequency_list, frequency);
        views.setTextViewText(R.id.rx_list, rx);
        views.setTextViewText(R.id.rt_list, rt);

        // Open the app when the widget is clicked
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
        // RemoteViews only describes the layout and its values; the widget host applies them in
        // its own process.
        return views;
    }

}
