package com.android.radiolog;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.android.radiolog.data.RadioContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: waiting for loaders, answering dialogs, opening a drawer item, adding an entry. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (loaders work on background threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the newest dialog; its listener runs once the looper is idle. */
    public static void answerLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity, picks a drawer item and returns the intent that it starts. */
    public static Intent startFromDrawer(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Adds an entry through the provider, as the new-entry form does. */
    public static Uri insertEntry(String date, String station, int frequency, int rx, int rt) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("gps", "40.4; -3.7");
        values.put("station", station);
        values.put("frequency", frequency);
        values.put("mode", "SSB");
        values.put("reference", "EA-001");
        values.put("rx", rx);
        values.put("rt", rt);
        values.put("email", "op@example.com");
        values.put("comments", "first, QSO");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(RadioContract.RadioEntry.CONTENT_URI, values);
    }
}
