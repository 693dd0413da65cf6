/*
 * Reads the newest log entry from the radio log provider and shows it on every placed contact
 * widget. The row is the last one of an unfiltered, unsorted query, or fixed sample values when
 * the query returns nothing. On Android O and later the service first enters the foreground under
 * its own low-importance channel. It then hands the values to
 * ContactWidgetProvider.updateAppWidget.
 */
package com.android.radiolog.widget;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.android.radiolog.R;
import com.android.radiolog.data.RadioContract;

/**
 * Intent service that shows the latest log entry on the contact widgets.
 */
public class ContactService extends IntentService {

    public ContactService() {
        super("ContactService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Widgets start this service with startForegroundService from Android O on, so it must
        // enter the foreground; the notification goes when the service stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "ContactService", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            // The notification id must be non-zero for startForeground, and the channel id must
            // match the channel created just above.
            startForeground(1, new Notification.Builder(this, "ContactService")
                    .setSmallIcon(android.R.drawable.stat_notify_sync).build());
        }
        // A null projection, selection and sort order return all columns of all rows in the
        // provider's default order, so "latest" is whichever row that order puts last.
        Cursor cursor = getBaseContext().getContentResolver()
                .query(RadioContract.RadioEntry.CONTENT_URI, null, null,
                        null, null);

        String date;
        String station;
        String frequency;
        String rx;
        String rt;
        long id;
        // The count check keeps moveToLast off an empty cursor; a null cursor takes the
        // placeholder branch too.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();

            // These names must match the provider's column names exactly for the reads below to
            // succeed.
            final int idColumnIndex = cursor.getColumnIndex("_id");
            final int dateColumnIndex = cursor.getColumnIndex("date");
            final int stationColumnIndex = cursor.getColumnIndex("station");
            final int frequencyColumnIndex = cursor.getColumnIndex("frequency");
            final int rxColumnIndex = cursor.getColumnIndex("rx");
            final int rtColumnIndex = cursor.getColumnIndex("rt");

            id = cursor.getLong(idColumnIndex);
            date = cursor.getString(dateColumnIndex);
            station = cursor.getString(stationColumnIndex);
            frequency = cursor.getString(frequencyColumnIndex);
            rx = cursor.getString(rxColumnIndex);
            rt = cursor.getString(rtColumnIndex);
            // The cursor is closed on both branches before the widget update runs.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // No entries yet: show placeholder values
            date = "2018-05-19 12:51:18";
            station = "h8st1";
            frequency = "14";
            rx = "59";
            rt = "59";
            id = 0L;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // This array is empty when no contact widget is placed.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, ContactWidgetProvider.class));

        // Update the app widgets directly; an update broadcast would start this service again
        ContactWidgetProvider.updateAppWidget(this, appWidgetManager, id, date, station
                , frequency, rx, rt, appWidgetIds);
    }


}
