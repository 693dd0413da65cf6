package com.android.radiolog;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.radiolog.data.RadioContract;
import com.yayandroid.locationmanager.LocationBaseActivity;
import com.yayandroid.locationmanager.LocationConfiguration;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.constants.FailType;
import com.yayandroid.locationmanager.constants.LogType;
import com.yayandroid.locationmanager.constants.ProviderType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Form for creating or editing a single radio log entry. It stamps the current time, fills in a
 * GPS fix from the location library, and saves through the content provider. A null intent data
 * URI means create mode; a non-null one means edit mode on that row.
 */
public class RegistroActivity extends LocationBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The {@link ProgressDialog} that will show when the GPS is
     * awaiting for location
     */
    private ProgressDialog progressDialog;

    /**
     * Boolean flag that keeps track of whether the entry has been edited (true) or not (false)
     */
    private boolean mEntriesHasChanged = false;

    /**
     * Content URI for the existing entry (null if it's a new entry)
     */
    private Uri mCurrentRadioUri;

    /**
     * OnTouchListener that listens for any user touches on a View, implying that they are modifying
     * the view, and we change the mEntriesHasChanged boolean to true.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        // Any touch on a bound field counts as a change, even if no text is edited. The flag is
        // never reset in this class.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mEntriesHasChanged = true;
            // Returning false leaves the event unconsumed, so the EditText still gets focus and
            // shows its cursor.
            return false;
        }
    };


    /**
     * EditText field to enter the Station name
     */
    @BindView(R.id.station)
    EditText mStationEditText;


    /**
     * EditText field to enter the QSO's frequency
     */
    @BindView(R.id.frequency)
    EditText mFrequencyEditText;
    /**
     * EditText field to enter the QSO's mode
     */
    @BindView(R.id.mode)
    EditText mModeEditText;
    /**
     * EditText field to enter the station's reference
     */
    @BindView(R.id.reference)
    EditText mReferenceEditText;

    /**
     * EditText field to enter the QSO's rx
     */
    @BindView(R.id.rx)
    EditText mRxEditText;

    /**
     * EditText field to enter the QSO's rt
     */
    @BindView(R.id.rt)
    EditText mRtEditText;
    /**
     * EditText field to enter the Email
     */
    @BindView(R.id.email)
    EditText mEmailEditText;

    /**
     * EditText field to enter the comments
     */
    @BindView(R.id.comments)
    EditText mCommentsEditText;

    /**
     * TextView field to display the Date and Time
     */
    @BindView(R.id.date)
    TextView mdateTextView;

    /**
     * TextView field to display the GPS's information
     */
    @BindView(R.id.latitud)
    TextView mGpsTextView;





    /**
     * Views must be bound before any of them are used, so ButterKnife.bind has to come right after
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.data);
        // Binding views

        ButterKnife.bind(this);


        Calendar calendar = Calendar.getInstance();
        System.out.println(calendar.getTime()); //with current date/time

        // create a SimpleDateFormat with the desired format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Pattern uses HH, a 24-hour clock, so times sort and read without an AM/PM marker.
        String datetime = sdf.format(calendar.getTime());

        // The leading space is only for display. enviarMyData trims it off before storing.
        mdateTextView.setText(" " + datetime);

        LocationManager.setLogType(LogType.GENERAL);
        // Starts the request configured in getLocationConfiguration. The result arrives later in
        // onLocationChanged or onLocationFailed.
        getLocation();

        Intent intent = getIntent();
        // getData() is null when the activity is started without a URI. That selects create mode
        // for validation and saving.
        mCurrentRadioUri = intent.getData();
        // In edit mode the loader fills the fields from the entry; results arrive in onLoadFinished.
        if (mCurrentRadioUri != null) {
            getLoaderManager().initLoader(0, null, this);
        }

        // The date and GPS views get no listener, so location updates never mark the entry as
        // changed.
        mStationEditText.setOnTouchListener(mTouchListener);
        mFrequencyEditText.setOnTouchListener(mTouchListener);
        mModeEditText.setOnTouchListener(mTouchListener);
        mReferenceEditText.setOnTouchListener(mTouchListener);
        mRxEditText.setOnTouchListener(mTouchListener);
        mRtEditText.setOnTouchListener(mTouchListener);
        mEmailEditText.setOnTouchListener(mTouchListener);
        mCommentsEditText.setOnTouchListener(mTouchListener);
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Tracking continues after the first fix, so onLocationChanged can overwrite the GPS text
        // repeatedly. A fix must be accurate to 200 metres. Wait periods are in milliseconds: 5 *
        // 1000 = 5000 and 10 * 1000 = 10000.
        return new LocationConfiguration()
                .keepTracking(true)

                .askForGooglePlayServices(true)

                .setMinAccuracy(200f)
                .setWaitPeriod(ProviderType.GOOGLE_PLAY_SERVICES, 5 * 1000)
                .setWaitPeriod(ProviderType.GPS, 10 * 1000)
                .setWaitPeriod(ProviderType.NETWORK, 5 * 1000)

                .setGPSMessage("Would you mind to turn GPS on?")
                .setRationalMessage("Gimme the permission!");
    }

    @Override
    public void onLocationFailed(int failType) {
        // When failed to find location
        dismissProgress();
        // Both Google Play services failures share one message. Any code not listed leaves the
        // GPS text as it was.
        switch (failType) {
            case FailType.PERMISSION_DENIED:
                mGpsTextView.setText(R.string.permission);
                break;
            case FailType.GP_SERVICES_NOT_AVAILABLE:
            case FailType.GP_SERVICES_CONNECTION_FAIL:
                mGpsTextView.setText(R.string.Google_service);
                break;
            case FailType.NETWORK_NOT_AVAILABLE:
                mGpsTextView.setText(R.string.not_accesible);
                break;
            case FailType.TIMEOUT:
                mGpsTextView.setText(R.string.timeout);
                break;
            case 6:
                mGpsTextView.setText(R.string.settingsApi);
                break;
            case 7:
                mGpsTextView.setText(R.string.provider);
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // When location found
        dismissProgress();


        // Each new fix replaces the shown coordinates. This also applies in edit mode after the
        // loaded value has been shown.
        setText(location);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Start the progress each time you came back to the app,
        // So it means, location manager is working behind the scene
        if (getLocationManager().isWaitingForLocation()
                && !getLocationManager().isAnyDialogShowing()) {
            displayProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is not left showing while the activity is paused. onResume shows it again if
        // the library is still waiting.
        dismissProgress();
    }

    /**
     * Creates the dialog once and reuses it afterwards. The isShowing check avoids calling show()
     * on a dialog already visible.
     */
    private void displayProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Getting location");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call before any dialog has been created, because a null dialog is skipped.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setText(Location location) {
        // Coordinates are joined with "; ". For example, latitude 10.0 and longitude 20.0 give
        // "10.0; 20.0".
        String text = location.getLatitude() + "; " + location.getLongitude();

        mGpsTextView.setText(" " + text);
    }

    /**
     * The single View parameter is the signature Android requires for a handler set with
     * android:onClick.
     */
    public void enviarMyData(View view) {
        // trim() removes the leading space that onCreate and setText add to the date and GPS
        // views.
        String dateString = mdateTextView.getText().toString().trim();
        String gpsString = mGpsTextView.getText().toString().trim();
        String stationNameString = mStationEditText.getText().toString().trim();
        String frequencyString = mFrequencyEditText.getText().toString().trim();
        String modeString = mModeEditText.getText().toString().trim();
        String referenceString = mReferenceEditText.getText().toString().trim();
        String rxString = mRxEditText.getText().toString().trim();
        String rtString = mRtEditText.getText().toString().trim();
        String emailString = mEmailEditText.getText().toString().trim();
        String commentsString = mCommentsEditText.getText().toString().trim();


        //Checking if we are in "Edit mode" or "Create new entry mode"
        //In the case that we are in "create new entry mode" the station name must be filled;
        //the mode must be filled in both modes
        if ((mCurrentRadioUri == null && TextUtils.isEmpty(stationNameString)) ||
                TextUtils.isEmpty(modeString)) {
            // Nothing is written when validation fails, and the fields keep their text.
            Toast.makeText(this, getString(R.string.editor_save_no_information), Toast.LENGTH_SHORT).show();
            return;
        }

        //Creating a ContentValues object to store the data submitted by the user
        ContentValues values = new ContentValues();
        // Keys must match the column names in the projection in onCreateLoader, or the loaded
        // entry will miss values.
        values.put("date", dateString);
        values.put("gps", gpsString);
        values.put("station", stationNameString);
        values.put("frequency", frequencyString);
        values.put("mode", modeString);
        values.put("reference", referenceString);
        values.put("rx", rxString);
        values.put("rt", rtString);
        values.put("email", emailString);
        values.put("comments", commentsString);

        // An empty field is stored as 0. Integer.parseInt throws NumberFormatException for text
        // that is not a whole number in int range.
        int rx = 0;
        if (!TextUtils.isEmpty(rxString)) {
            rx = Integer.parseInt(rxString);
        }
        // A second put for the same key replaces the string stored above, so rx and rt are saved
        // as ints.
        values.put("rx", rx);

        int rt = 0;
        if (!TextUtils.isEmpty(rtString)) {
            rt = Integer.parseInt(rtString);
        }
        values.put("rt", rt);


        // Determine if this is a new or existing entry by checking if mCurrentRadioUri is null or not
        if (mCurrentRadioUri == null) {
            // This is a NEW entry, so insert a new entry into the provider,
            // returning the content URI for the new entry.
            Uri newUri = getContentResolver().insert(RadioContract.RadioEntry.CONTENT_URI, values);
            // Show a toast message depending on whether or not the insertion was successful.
            if (newUri == null) {
                // If the new content URI is null, then there was an error with insertion.
                Toast.makeText(this, getString(R.string.editor_insert_product_failed),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Otherwise, the insertion was successful and we can display a toast.
                Toast.makeText(this, getString(R.string.editor_insert_product_successful),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Otherwise this is an EXISTING entry, so update the entry with content URI: mCurrentRadioUri
            // and pass in the new ContentValues. Pass in null for the selection and selection args
            // because mCurrentRadioUri will already identify the correct row in the database that
            // we want to modify.
            int rowsAffected = getContentResolver().update(mCurrentRadioUri, values, null, null);

            // Show a toast message depending on whether or not the update was successful.
            if (rowsAffected == 0) {
                // If no rows were affected, then there was an error with the update.
                Toast.makeText(this, getString(R.string.editor_update_product_failed),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Otherwise, the update was successful and we can display a toast.
                Toast.makeText(this, getString(R.string.editor_update_product_successful),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs only after a successful insert or update. The date and GPS views are not cleared.
        Clear();
    }

    /**
     * Empties the eight editable fields only. It does not reset mEntriesHasChanged.
     */
    public void Clear() {

        // Clearing all the input fields
        mStationEditText.setText("");
        mFrequencyEditText.setText("");
        mModeEditText.setText("");
        mReferenceEditText.setText("");
        mRxEditText.setText("");
        mRtEditText.setText("");
        mEmailEditText.setText("");
        mCommentsEditText.setText("");
    }

    @Override
    public void onBackPressed() {
        // If the entry hasn't changed, continue with handling back button press
        if (!mEntriesHasChanged) {
            // With no touches recorded, back behaves normally and no dialog is shown.
            super.onBackPressed();
            return;
        }

        // Otherwise if there are unsaved changes, setup a dialog to warn the user.
        // Create a click listener to handle the user confirming that
        // changes should be discarded.
        DialogInterface.OnClickListener discardButtonClickListener =
                new DialogInterface.OnClickListener() {
                    // Closes without saving, so anything typed is lost.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // User clicked "Discard" button, close the current activity.
                        finish();
                    }
                };

        // Show dialog that there are unsaved changes
        showUnsavedChangesDialog(discardButtonClickListener);
    }

    /**
     * The dialog only decides whether to leave. It never saves.
     */
    private void showUnsavedChangesDialog(
            DialogInterface.OnClickListener discardButtonClickListener) {
        // Create an AlertDialog.Builder and set the message, and click listeners
        // for the postivie and negative buttons on the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.unsaved_changes_dialog_msg);
        builder.setPositiveButton(R.string.discard, discardButtonClickListener);
        builder.setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User clicked the "Keep editing" button, so dismiss the dialog
                // and continue editing the entry.
                if (dialog != null) {
                    // Dismissing keeps the activity open with all field contents intact.
                    dialog.dismiss();
                }
            }
        });

        // Create and show the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The query targets mCurrentRadioUri directly, so selection and its arguments are left null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Since the editor shows all entry attributes, define a projection that contains
        // all columns from the entry table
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
                "comments"};

        // This loader will execute the ContentProvider's query method on a background thread
        return new CursorLoader(this,   // Parent activity context
                mCurrentRadioUri,         // Query the content URI for the current entry
                projection,             // Columns to include in the resulting Cursor
                null,                   // No selection clause
                null,                   // No selection arguments
                null);                  // Default sort order
    }

    /**
     * If the cursor has more than one row, only the first is shown.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Bail early if the cursor is null or there is less than 1 row in the cursor
        if (data == null || data.getCount() < 1) {
            return;
        }

        // Proceed with moving to the first row of the cursor and reading data from it
        // (This should be the only row in the cursor)
        if (data.moveToFirst()) {
            // Find the columns of data attributes that we're interested in
            int dateColumnIndex = data.getColumnIndex("date");
            int gpsColumnIndex = data.getColumnIndex("gps");
            int stationColumnIndex = data.getColumnIndex("station");
            int frequencyColumnIndex = data.getColumnIndex("frequency");
            int modeColumnIndex = data.getColumnIndex("mode");
            int referenciaColumnIndex = data.getColumnIndex("reference");
            int rxColumnIndex = data.getColumnIndex("rx");
            int rtColumnIndex = data.getColumnIndex("rt");
            int emailColumnIndex = data.getColumnIndex("email");
            int comentariosColumnIndex = data.getColumnIndex("comments");

            // Extract out the value from the Cursor for the given column index
            String date = data.getString(dateColumnIndex);
            String gps = data.getString(gpsColumnIndex);
            String station = data.getString(stationColumnIndex);
            // frequency is read as text, so a decimal part is kept; rx and rt are read as ints. A
            // row saved with empty rx or rt comes back as "0" in the field.
            String frequency = data.getString(frequencyColumnIndex);
            String mode = data.getString(modeColumnIndex);
            String reference = data.getString(referenciaColumnIndex);
            int rx = data.getInt(rxColumnIndex);
            int rt = data.getInt(rtColumnIndex);
            String email = data.getString(emailColumnIndex);
            String comments = data.getString(comentariosColumnIndex);

            // Update the views on the screen with the values from the database
            mdateTextView.setText(date);
            mGpsTextView.setText(gps);
            mStationEditText.setText(station);
            mFrequencyEditText.setText(frequency);
            mModeEditText.setText(mode);
            mReferenceEditText.setText(reference);
            // Integer.toString is needed because setText(int) would treat the number as a string
            // resource ID.
            mRxEditText.setText(Integer.toString(rx));
            mRtEditText.setText(Integer.toString(rt));
            mEmailEditText.setText(email);
            mCommentsEditText.setText(comments);
        }

    }

    /**
     * Clears the same eight fields as Clear(). The date and GPS views keep their text.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // If the loader is invalidated, clear out all the data from the input fields.
        mStationEditText.setText("");
        mFrequencyEditText.setText("");
        mModeEditText.setText("");
        mReferenceEditText.setText("");
        mRxEditText.setText("");
        mRtEditText.setText("");
        mEmailEditText.setText("");
        mCommentsEditText.setText("");
    }
}
