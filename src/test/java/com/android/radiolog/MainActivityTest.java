/*
 * Robolectric tests of the main log screen and its menus. A fresh MainActivity is built before
 * each test; rows are added with insertEntry, and the list is then awaited because it may fill
 * later. Counts are read from the provider, apart from the list, so a check on the stored rows
 * holds even while the screen lags. The tests cover listing and pull to refresh, the storage
 * permission request, deleting one or all entries, and exporting and importing each of the four
 * file formats, failed imports included.
 */
package com.android.radiolog;

import static com.android.radiolog.TestSupport.answerLatestDialog;
import static com.android.radiolog.TestSupport.insertEntry;
import static com.android.radiolog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.radiolog.data.RadioContract;
import com.android.radiolog.data.RadioDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void startLog() {
        // setup takes the activity through create, start and resume, so its permission request and
        // first load have begun before each test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list_view);
    }

    private String rowText(int position, int viewId) {
        // Each call builds a new row view for the position, so the texts reflect the adapter's
        // current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    private int count() {
        // Queries the provider rather than the list, giving the number of stored rows even before
        // the list reloads.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(RadioContract.RadioEntry.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void launcherShowsEmptyLog() throws Exception {
        // The launcher intent must resolve to MainActivity, and with no rows the empty view must
        // be visible.
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.android.radiolog");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void listsEveryEntryAndPullToRefreshReloads() throws Exception {
        insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 57);
        // A row from insertEntry reaches the list without any user action.
        waitFor(() -> list.getCount() == 1);
        assertEquals("2024-05-01 10:00:00", rowText(0, R.id.date_list));
        assertEquals("EA1AAA", rowText(0, R.id.user_list));
        assertEquals("14", rowText(0, R.id.frequency_list));
        assertEquals("59", rowText(0, R.id.rx_list));
        assertEquals("57", rowText(0, R.id.rt_list));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // A row written straight to the database is only seen after a pull to refresh
        ContentValues values = new ContentValues();
        values.put("station", "EA2BBB");
        RadioDbHelper helper = new RadioDbHelper(activity);
        // Writing through RadioDbHelper bypasses RadioProvider, so no change is notified and the
        // list keeps one row until the refresh.
        helper.getWritableDatabase().insert("Radiolog", null, values);
        helper.close();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, as a pull gesture would call it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        waitFor(() -> list.getCount() == 2);
        // The new row comes last; its other columns are null because only station was set.
        assertEquals("EA2BBB", rowText(1, R.id.user_list));
    }

    @Test
    public void closesOnlyWhenBothStoragePermissionsAreRefused() {
        // Both storage permissions are requested together, read before write, when the activity
        // starts.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // One refusal with the other permission granted keeps the activity open.
        activity.onRequestPermissionsResult(code, both,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(code, both,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Only when both are refused does it finish and show this toast.
        assertTrue(activity.isFinishing());
        assertEquals("Permission is denied.", ShadowToast.getTextOfLatestToast());

        // After a refusal the next start asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set for write, a new activity asks again under the same request
        // code.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(code, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deletesOneEntryAfterYes() throws Exception {
        insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 59);
        insertEntry("2024-05-02 10:00:00", "EA2BBB", 7, 55, 57);
        waitFor(() -> list.getCount() == 2);

        // The delete button in row 0 opens a confirmation dialog; the negative answer leaves both
        // rows stored.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count());

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        // The positive answer deletes row 0, shows the success toast and leaves the second station
        // as the only row.
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.editor_delete_product_successful),
                ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getCount() == 1);
        assertEquals("EA2BBB", rowText(0, R.id.user_list));
    }

    @Test
    public void deleteAllEmptiesTheLog() throws Exception {
        insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 59);
        waitFor(() -> list.getCount() == 1);

        // The deleteAll item needs no confirmation here: the list empties and the provider reports
        // zero rows.
        shadowOf(activity).clickMenuItem(R.id.deleteAll);
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, count());
        // With no rows the empty view is visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void exportsEachFormatAndImportsItBack() throws Exception {
        insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 57);
        insertEntry("2024-05-02 11:00:00", "EA2BBB", 7, 55, 53);
        // Each pair holds a format's export and import menu items, in the same order as the
        // extensions below.
        int[][] menus = {{R.id.csv, R.id.Importcsv}, {R.id.tsv, R.id.Importtsv},
                {R.id.txt, R.id.Importtxt}, {R.id.adif, R.id.Importadif}};
        String[] extensions = {"csv", "tsv", "txt", "adif"};
        for (int i = 0; i < menus.length; i++) {
            shadowOf(activity).clickMenuItem(menus[i][0]);
            // Every export writes RadioLog with the format's extension at the root of external
            // storage.
            File file = new File(Environment.getExternalStorageDirectory(), "RadioLog." + extensions[i]);
            List<String> lines = Files.readAllLines(file.toPath());
            // Every format is expected to begin with the same comma-separated header of the
            // table's columns in creation order, then one line per row.
            assertEquals("_id,date,gps,station,frequency,mode,reference,rx,rt,email,comments", lines.get(0));
            assertEquals(3, lines.size());
            // Only the end of the line is compared because the _id ahead of it may differ between
            // rounds: AUTOINCREMENT does not reuse ids removed by deleteAll.
            assertTrue(lines.get(2), lines.get(2).endsWith(
                    ",2024-05-02 11:00:00,40.4; -3.7,EA2BBB,7,SSB,EA-001,55,53,op@example.com,first, QSO"));
            // After writing, the export starts a view intent on the file it wrote.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(file.getPath(), view.getData().getPath());

            // The log is emptied before each import, so the two rows listed afterwards can only
            // come from the file, in the order the file holds them.
            shadowOf(activity).clickMenuItem(R.id.deleteAll);
            shadowOf(activity).clickMenuItem(menus[i][1]);
            answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> list.getCount() == 2);
            assertEquals("EA1AAA", rowText(0, R.id.user_list));
            assertEquals("EA2BBB", rowText(1, R.id.user_list));
        }
        // After four rounds there are still only two rows, the ones from the last import.
        assertEquals(2, count());
    }

    @Test
    public void importOfAMissingOrBrokenFileKeepsTheLogAndShowsTheError() throws Exception {
        insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 57);
        // Deleting the csv file makes the import fail on a missing file.
        new File(Environment.getExternalStorageDirectory(), "RadioLog.csv").delete();

        shadowOf(activity).clickMenuItem(R.id.Importcsv);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The failure shows a dialog whose title holds the file name, and the stored row is kept.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(shadowOf(error).getTitle().toString().contains("RadioLog.csv"));
        assertEquals(1, count());

        // A line with fewer than eleven fields
        Files.write(new File(Environment.getExternalStorageDirectory(), "RadioLog.txt").toPath(), Arrays.asList(
                "_id,date", "1,2024-05-02 11:00:00,,EA2BBB,7,SSB,,55,53,,", "2,2024-05-03 12:00:00,,EA3CCC"));
        // The txt file has one full eleven-field row followed by a four-field row; importing it
        // shows a new error dialog and adds no row, not even the complete one.
        shadowOf(activity).clickMenuItem(R.id.Importtxt);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // Comparing with the earlier dialog proves a second error dialog was shown, not the first
        // one still open.
        assertTrue(ShadowDialog.getLatestDialog() != error && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count());
    }
}
