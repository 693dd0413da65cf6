/*
 * Robolectric tests of editing one log entry. The first follows the whole path: a tap on a row in
 * MainActivity starts ChangeRegistroActivity with that row's URI, the form fills from the
 * provider, and Save updates the row and starts MainActivity again, whose list shows the new
 * values. The second checks that a decimal frequency goes through the form and back to the
 * database without change.
 */
package com.android.radiolog;

import static com.android.radiolog.TestSupport.insertEntry;
import static com.android.radiolog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeRegistroActivityTest {

    /**
     * Reads the text of a TextView found by id inside a form or a list row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedRowIsEditedAndTheListShowsTheNewValues() throws Exception {
        insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 57);
        Uri second = insertEntry("2024-05-02 11:00:00", "EA2BBB", 7, 55, 53);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        // The list may not be filled at once, so the test waits for both rows before it taps.
        waitFor(() -> list.getCount() == 2);

        // The click passes the adapter's own view and item id for position 1, the second row
        // inserted; the started intent's data must equal the URI that insertEntry returned for
        // that row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeRegistroActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(second, edit.getData());

        ChangeRegistroActivity activity = Robolectric.buildActivity(ChangeRegistroActivity.class, edit).setup().get();
        View form = activity.getWindow().getDecorView();
        // The form fills after it opens, so the test waits on the station field before it reads
        // the others.
        waitFor(() -> text(form, R.id.station).equals("EA2BBB"));
        assertEquals("2024-05-02 11:00:00", text(form, R.id.date));
        assertEquals("7", text(form, R.id.frequency));
        assertEquals("55", text(form, R.id.rx));
        // The test expects the comments value of the inserted row in the form, with its comma
        // kept.
        assertEquals("first, QSO", text(form, R.id.comments));

        ((EditText) activity.findViewById(R.id.station)).setText("EA3CCC");
        ((EditText) activity.findViewById(R.id.rt)).setText("51");
        // Only station and rt are changed, so the list checks below can tell edited fields from
        // untouched ones.
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.editor_update_product_successful), ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // A new MainActivity is built from the intent that Save started, as the list would be
        // after returning.
        MainActivity updated = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        ListView updatedList = updated.findViewById(R.id.list_view);
        waitFor(() -> updatedList.getCount() == 2);
        View row = updatedList.getAdapter().getView(1, null, updatedList);
        assertEquals("EA3CCC", text(row, R.id.user_list));
        assertEquals("51", text(row, R.id.rt_list));
        // Row 0 keeps its station, which shows the update touched only the tapped row.
        assertEquals("EA1AAA", text(updatedList.getAdapter().getView(0, null, updatedList), R.id.user_list));
    }

    @Test
    public void decimalFrequencyIsShownAndSavedWhole() throws Exception {
        Uri entry = insertEntry("2024-05-01 10:00:00", "EA1AAA", 14, 59, 57);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("frequency", "14.074");
        // The frequency is set to a decimal through the provider before the form opens; the table
        // declares that column INTEGER, so the test checks the value is not cut on display or on
        // save.
        resolver.update(entry, values, null, null);

        ChangeRegistroActivity activity = Robolectric.buildActivity(ChangeRegistroActivity.class,
                new Intent(Intent.ACTION_EDIT, entry)).setup().get();
        View form = activity.getWindow().getDecorView();
        waitFor(() -> text(form, R.id.station).equals("EA1AAA"));
        assertEquals("14.074", text(form, R.id.frequency));
        activity.findViewById(R.id.save).performClick();
        Cursor cursor = resolver.query(entry, null, null, null, null);
        cursor.moveToFirst();
        // Read back as a string after Save, the column must still give the full decimal.
        assertEquals("14.074", cursor.getString(cursor.getColumnIndex("frequency")));
        cursor.close();
    }

}
