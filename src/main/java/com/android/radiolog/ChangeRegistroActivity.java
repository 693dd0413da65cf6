/*
 * Edits one radio log entry: a form of ten text fields is filled from the content provider and
 * written back through it. onCreate binds the fields with ButterKnife, reads the entry URI from
 * the launching intent and, when there is one, starts a loader. That loader's onCreateLoader
 * queries the URI, and onLoadFinished copies the first row into the fields. enviarMyData reads the
 * fields into ContentValues, inserts a new row when mCurrentRadioUri is null and updates that row
 * otherwise, then opens MainActivity. Binding happens in onCreate before the loader starts, so the
 * fields exist when data arrives.
 */
package com.android.radiolog;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.radiolog.data.RadioContract;

public class ChangeRegistroActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Loader id handed to initLoader. LoaderManager uses it to find a loader already running for
     * this activity, so it must stay the same across recreations.
     */
    private static final int RADIO_LOADER = 0;

    /**
     * Set to true by mTouchListener on any touch; the shown code never sets it back to false.
     */
    private boolean mEntriesHasChanged = false;

    /**
     * These fields are assigned directly by ChangeRegistroActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, which is why they are not private. They are null again
     * after that binding's unbind.
     */
    @BindView(R.id.date)
    EditText mdateTextView;
    @BindView(R.id.latitud)
    EditText mGpsTextView;
    @BindView(R.id.station)
    EditText mStationEditText;
    @BindView(R.id.frequency)
    EditText mFrequencyEditText;
    @BindView(R.id.mode)
    EditText mModeEditText;
    @BindView(R.id.reference)
    EditText mReferenceEditText;
    @BindView(R.id.rx)
    EditText mRxEditText;
    @BindView(R.id.rt)
    EditText mRtEditText;
    @BindView(R.id.email)
    EditText mEmailEditText;
    @BindView(R.id.comments)
    EditText mCommentsEditText;



    /**
     * Content URI of the entry being edited, or null when the intent carried none. It decides both
     * whether a loader runs and whether saving inserts or updates.
     */
    private Uri mCurrentRadioUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_register);

        // Must come after setContentView, since the binding looks the ids up in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);

        // The URI of the entry to edit comes with the launching intent
        final Intent editIntent = getIntent();
        mCurrentRadioUri = editIntent.getData();

        setTitle(getString(R.string.editor_activity_title_edit_product));

        // initLoader reuses a running loader with the same id, for example after rotation, instead
        // of querying again; results arrive in onLoadFinished. A new entry has nothing to load.
        if (mCurrentRadioUri != null) {
            getLoaderManager().initLoader(RADIO_LOADER, null, this);
        }
    }

        /**
         * Builds one ContentValues from the trimmed text of all ten fields and saves it; the View
         * argument is not used.
         */
        public void enviarMyData (View view){
            String date = mdateTextView.getText().toString().trim();
            String gps = mGpsTextView.getText().toString().trim();
            String station = mStationEditText.getText().toString().trim();
            String frequency = mFrequencyEditText.getText().toString().trim();
            String mode = mModeEditText.getText().toString().trim();
            String reference = mReferenceEditText.getText().toString().trim();
            String rx = mRxEditText.getText().toString().trim();
            String rt = mRtEditText.getText().toString().trim();
            String email = mEmailEditText.getText().toString().trim();
            String comments = mCommentsEditText.getText().toString().trim();


            // Refuse to save when the required fields are missing
            if (mCurrentRadioUri == null && TextUtils.isEmpty(station) || TextUtils.isEmpty(mode)) {
                Toast.makeText(this, getString(R.string.editor_save_no_information), Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("gps", gps);
            values.put("station", station);
            values.put("frequency", frequency);
            values.put("mode", mode);
            values.put("reference", reference);
            values.put("rx", rx);
            values.put("rt", rt);
            values.put("email", email);
            values.put("comments", comments);

           // Putting rx and rt again with the same keys replaces the strings stored above, so
           // these columns receive ints: an empty field becomes 0 and "57" becomes 57. The text
           // must be a whole number, since parseInt throws NumberFormatException for input such as
           // "5.7".
           int rxNumber = 0;
           if (!TextUtils.isEmpty(rx)) {
               rxNumber = Integer.parseInt(rx);

           }
            values.put("rx", rxNumber);
            int rtNumber = 0;
            if (!TextUtils.isEmpty(rt)) {
                rtNumber = Integer.parseInt(rt);
            }
            values.put("rt", rtNumber);

            // Without an existing entry URI a new entry is inserted
            if (mCurrentRadioUri == null) {
                Uri newUri = getContentResolver().insert(RadioContract.RadioEntry.CONTENT_URI, values);
                if (newUri == null) {
                    Toast.makeText(this, getString(R.string.editor_insert_product_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.editor_insert_product_successful), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The entry URI alone picks the row, so no selection is passed. A count of 0 means
                // no row was changed.
                int rowsAffected = getContentResolver().update(mCurrentRadioUri, values, null, null);
                if (rowsAffected == 0) {
                    Toast.makeText(this, getString(R.string.editor_update_product_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.editor_update_product_successful), Toast.LENGTH_SHORT).show();
                }
        }
        // Go back to the main activity
            Intent backHome = new Intent (this, MainActivity.class);
            // Runs after both the success and the failure toasts, so the user leaves the form
            // either way.
            startActivity(backHome);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // These column names must match the ones read in onLoadFinished. _id is included although
        // the form does not show it.
        String[] projection = {
                "_id",
                "date",
                "gps",
                "station",
                "frequency",
                "mode",
                "reference",
                "rx",
                "rt",
                "email",
                "comments" };
        // Only built when mCurrentRadioUri is non-null, because onCreate calls initLoader just in
        // that case.
        return new CursorLoader(this,   // Parent activity context
                mCurrentRadioUri,         // Query the content URI for the current entry
                projection,             // Columns to include in the resulting Cursor
                null,                   // No selection clause
                null,                   // No selection arguments
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A null or empty cursor leaves the fields as they are.
        if (data == null || data.getCount() < 1){
            return;
        }

        // Only the first row is copied into the form.
        if (data.moveToFirst()) {
            int dateColumnIndex =  data.getColumnIndex("date");
            int gpsColumnIndex = data.getColumnIndex("gps");
            int stationColumnIndex = data.getColumnIndex("station");
            int frequencyColumnIndex = data.getColumnIndex("frequency");
            int modeColumnIndex = data.getColumnIndex("mode");
            int referenceColumnIndex = data.getColumnIndex("reference");
            int rxColumnIndex = data.getColumnIndex("rx");
            int rtColumnIndex = data.getColumnIndex("rt");
            int emailColumnIndex = data.getColumnIndex("email");
            int commentColumnIndex = data.getColumnIndex("comments");


            String date = data.getString(dateColumnIndex);
            String gps = data.getString(gpsColumnIndex);
            String station = data.getString(stationColumnIndex);
            // Frequency is read as text, so a decimal part is kept; rx and rt are read as ints and
            // shown as decimal text, matching how they are saved.
            String frequency = data.getString(frequencyColumnIndex);
            String mode = data.getString(modeColumnIndex);
            String reference = data.getString(referenceColumnIndex);
            int rx = data.getInt(rxColumnIndex);
            int rt = data.getInt(rtColumnIndex);
            String email = data.getString(emailColumnIndex);
            String comment = data.getString(commentColumnIndex);



            mdateTextView.setText(date);
            mGpsTextView.setText(gps);
            mStationEditText.setText(station);
            mFrequencyEditText.setText(frequency);
            mModeEditText.setText(mode);
            mReferenceEditText.setText(reference);
            // Stored ints are shown as text, so an rx saved from an empty field reappears as "0".
            mRxEditText.setText(Integer.toString(rx));
            mRtEditText.setText(Integer.toString(rt));
            mEmailEditText.setText(email);
            mCommentsEditText.setText(comment);


        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Called when the loader's cursor is about to become invalid; blanks eight of the ten
        // fields.
        mStationEditText.setText("");
        mFrequencyEditText.setText("");
        mModeEditText.setText("");
        mReferenceEditText.setText("");
        mRxEditText.setText("");
        mRtEditText.setText("");
        mEmailEditText.setText("");
        mCommentsEditText.setText("");

    }



    /**
     * Marks the form as changed on any touch event of a view it is attached to.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
                mEntriesHasChanged = true;
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
        }
    };
}
