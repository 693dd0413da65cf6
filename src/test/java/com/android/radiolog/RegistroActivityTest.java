/*
 * Robolectric tests drive the radio log entry form, RegistroActivity, end to end and check the
 * results in the entries content provider and in the toasts. The form is opened the way a user
 * opens it, through the floating button of MainActivity. The tests cover saving a new contact,
 * refusing a save that is missing station or mode, asking before leaving after a touch, showing a
 * location fix or failure, and editing a row opened by its Uri. Fields are filled with type() and
 * the stored rows are read back through entries().
 */
package com.android.radiolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.radiolog.data.RadioContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {

    /**
     * Clicks the floating button, checks that the started intent targets RegistroActivity and
     * builds the form from that same intent. It then idles the main looper so that work the form
     * posts while starting, such as the location dialogs, has already run when a test looks at it.
     */
    private RegistroActivity openForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(RegistroActivity.class.getName(), form.getComponent().getClassName());
        RegistroActivity activity = Robolectric.buildActivity(RegistroActivity.class, form).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Queries every row of the entries provider with no projection, selection or sort order, so
     * callers count or read all columns.
     */
    private static Cursor entries() {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(RadioContract.RadioEntry.CONTENT_URI, null, null, null, null);
    }

    @Test
    public void newEntryIsStampedSavedAndTheFormCleared() {
        // The drawer's send item must lead to the same form as the floating button.
        assertEquals(RegistroActivity.class.getName(),
                TestSupport.startFromDrawer(R.id.nav_send).getComponent().getClassName());
        RegistroActivity activity = openForm();
        String date = ((TextView) activity.findViewById(R.id.date)).getText().toString().trim();
        // The form pre-fills the date as yyyy-MM-dd HH:mm:ss. The same text is expected in the
        // saved row, which shows that the save stores the shown date and does not take a new time.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        type(activity, R.id.station, "EA1AAA");
        type(activity, R.id.frequency, "14");
        type(activity, R.id.mode, "SSB");
        type(activity, R.id.rx, "59");
        activity.findViewById(R.id.save).performClick();

        // A successful insert is reported with the insert-success toast.
        assertEquals(activity.getString(R.string.editor_insert_product_successful), ShadowToast.getTextOfLatestToast());
        Cursor cursor = entries();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(date, cursor.getString(cursor.getColumnIndex("date")));
        assertEquals("EA1AAA", cursor.getString(cursor.getColumnIndex("station")));
        assertEquals("SSB", cursor.getString(cursor.getColumnIndex("mode")));
        assertEquals(59, cursor.getInt(cursor.getColumnIndex("rx")));
        // The rt field is never typed, so the stored value is expected to be 0 rather than null or
        // a failed save.
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("rt")));
        cursor.close();
        // After a successful save the station and mode fields are emptied for the next contact.
        assertEquals("", ((EditText) activity.findViewById(R.id.station)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.mode)).getText().toString());
    }

    @Test
    public void emptyStationOrModeSavesNothing() {
        RegistroActivity activity = openForm();
        type(activity, R.id.station, "EA1AAA");
        activity.findViewById(R.id.save).performClick();
        // Station alone is not enough: the save is refused with the no-information toast.
        assertEquals(activity.getString(R.string.editor_save_no_information), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.station, "");
        type(activity, R.id.mode, "CW");
        activity.findViewById(R.id.save).performClick();
        // Two toasts means that each refused save produced exactly one message, and the count of 0
        // rows shows that neither click wrote anything.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, entries().getCount());
        // A refused save leaves what the user typed in place, unlike a successful one.
        assertEquals("CW", ((EditText) activity.findViewById(R.id.mode)).getText().toString());
    }

    @Test
    public void backAfterATouchAsksBeforeLeaving() {
        RegistroActivity untouched = openForm();
        untouched.onBackPressed();
        // With no touch on any field, back finishes the form at once, with no dialog.
        assertTrue(untouched.isFinishing());

        RegistroActivity activity = openForm();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) on the station field is enough to mark the form as
        // touched, so the next back press asks first.
        activity.findViewById(R.id.station).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onBackPressed();
        // The negative button keeps the user on the form; the positive button, pressed below, lets
        // it finish.
        TestSupport.answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        TestSupport.answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsFixIsShownAsLatitudeAndLongitude() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and both the GPS and network providers are enabled, so
        // that once the form falls back to the platform providers it can get a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package with this name makes the install dialog appear, as the comment
        // below describes, instead of the not-supported dialog of the next test.
        shadowOf(app.getPackageManager()).installPackage(store);

        RegistroActivity activity = openForm();
        // Play Services asks to be installed: refusing it falls back to the platform providers
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Answering the install request with RESULT_CANCELED is the refusal that switches the form
        // to the platform providers.
        shadowOf(activity).receiveResult(install, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix at 40.4168, -3.7038 is expected to be shown as "40.4168; -3.7038":
        // latitude first, then "; ", then longitude.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40.4168; -3.7038",
                ((TextView) activity.findViewById(R.id.latitud)).getText().toString().trim());
    }

    @Test
    public void locationFailureShowsItsMessage() {
        RegistroActivity activity = openForm();
        // No Play Store here: the "not supported" dialog; cancelling it fails the request
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // With no permissions or providers set up, cancelling the dialog makes the form show the
        // Google_service text in the latitude field.
        assertEquals(activity.getString(R.string.Google_service),
                ((TextView) activity.findViewById(R.id.latitud)).getText().toString());
    }

    @Test
    public void anEntryUriOpensTheEntryForEditing() throws Exception {
        // The entry is inserted with frequency 14 and then updated through the provider to
        // "14.074". The form must therefore show the row as it is now stored, and not as it was
        // first inserted.
        Uri entry = TestSupport.insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 57);
        ContentValues values = new ContentValues();
        values.put("frequency", "14.074");
        RuntimeEnvironment.getApplication().getContentResolver().update(entry, values, null, null);

        RegistroActivity activity = Robolectric.buildActivity(RegistroActivity.class,
                new Intent(Intent.ACTION_EDIT, entry)).setup().get();
        // The edit form fills its fields from the Uri in the background, so the test waits until
        // the station field has text before reading or changing it.
        TestSupport.waitFor(() -> ((EditText) activity.findViewById(R.id.station)).getText().length() > 0);
        assertEquals("14.074", ((EditText) activity.findViewById(R.id.frequency)).getText().toString());
        type(activity, R.id.rt, "51");
        activity.findViewById(R.id.save).performClick();

        // Saving an opened entry updates it and reports this with the update toast, not the insert
        // toast.
        assertEquals(activity.getString(R.string.editor_update_product_successful), ShadowToast.getTextOfLatestToast());
        Cursor cursor = entries();
        cursor.moveToFirst();
        assertEquals("EA1AAA", cursor.getString(cursor.getColumnIndex("station")));
        assertEquals("14.074", cursor.getString(cursor.getColumnIndex("frequency")));
        // Only rt was changed, from 57 to 51. The station and frequency are expected to be
        // unchanged after the update.
        assertEquals(51, cursor.getInt(cursor.getColumnIndex("rt")));
        cursor.close();
    }
}
