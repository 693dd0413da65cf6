/*
 * Tests the contact home-screen widget. Creating widgets or broadcasting an update must start
 * ContactService, which the test then runs itself; the service fills every widget with the newest
 * log entry. A tap on a widget opens MainActivity. The widget manager shadow is shared by the
 * helpers and the test.
 */
package com.android.radiolog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.radiolog.MainActivity;
import com.android.radiolog.R;
import com.android.radiolog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Reads the five text fields of a widget in a fixed order (date, user, frequency, rx, rt) so
     * that a whole row can be compared with one list.
     */
    private List<String> texts(int widgetId) {
        View view = widgets.getViewFor(widgetId);
        String[] shown = new String[5];
        int[] fields = {R.id.date_list, R.id.user_list, R.id.frequency_list, R.id.rx_list, R.id.rt_list};
        for (int i = 0; i < fields.length; i++) {
            shown[i] = ((TextView) view.findViewById(fields[i])).getText().toString();
        }
        return Arrays.asList(shown);
    }

    /** Runs the service that a widget update started. */
    private void runStartedService() {
        // Each widget update is expected to start ContactService. Building the service only
        // creates it, so onHandleIntent is called directly with the same intent to do its work.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(ContactService.class.getName(), update.getComponent().getClassName());
        ContactService service = Robolectric.buildService(ContactService.class, update).create().get();
        service.onHandleIntent(update);
        shadowOf(Looper.getMainLooper()).idle();
        // Started with startForegroundService, it must enter the foreground, and its own update
        // must not start it again
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void widgetsShowTheNewestEntryAndOpenTheLog() {
        // Creating two widgets starts the first update.
        int[] ids = widgets.createWidgets(ContactWidgetProvider.class, R.layout.contact_widget_provider, 2);
        runStartedService();
        // With nothing inserted yet, the widget is expected to show this fixed row.
        assertEquals(Arrays.asList("2018-05-19 12:51:18", "h8st1", "14", "59", "59"), texts(ids[0]));

        TestSupport.insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 59);
        TestSupport.insertEntry("2024-05-02 11:00:00", "EA2BBB", 7, 55, 53);
        // An update broadcast for both widget ids, sent after two inserts, must again start the
        // service.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, app, ContactWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService();
        // The newest entry is the one shown: the row dated 2024-05-02 comes from the second
        // insert.
        assertEquals(Arrays.asList("2024-05-02 11:00:00", "EA2BBB", "7", "55", "53"), texts(ids[0]));
        // Both widgets show the same row, so one service run updates every id it was given.
        assertEquals(texts(ids[0]), texts(ids[1]));

        // A tap on a widget's root view opens MainActivity.
        widgets.getViewFor(ids[1]).findViewById(R.id.widget).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
