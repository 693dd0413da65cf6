/*
 * Shows the radio log table in a list fed by a CursorLoader on the content URI, and lets the user
 * add, open, delete, import and export rows. Rows reach the list only through the loader.
 * deleteAll and the imports write straight to the database through RadioDbController, and the
 * exports read it through RadioDbHelper. After an import the loader is restarted under the single
 * id RADIO_LOADER, and a pull-to-refresh does the same. Each import and export uses a fixed file
 * name in the external storage root, held in the shared filename field, and the imports read back
 * the comma-separated layout the exports write, header line first.
 */
package com.android.radiolog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.radiolog.allNews.AllNewsMainActivity;
import com.android.radiolog.chat.LoginActivity;
import com.android.radiolog.data.RadioContract;
import com.android.radiolog.data.RadioDbController;
import com.android.radiolog.data.RadioDbHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Acts as the loader callbacks for its own list, as the navigation drawer listener and as the
 * swipe refresh listener, so all three are registered with this in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener  {

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null until that call, so any
     * code touching them must run after it.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.drawer_layout) DrawerLayout drawer;
    @BindView(R.id.nav_view) NavigationView navigationView;
    @BindView(R.id.list_view) ListView radioListView; //Un listview creado en el mainactivity
    @BindView(R.id.empty_view) View emptyView;   //"View empty view" (vista nula del listview)

    /**
     * Each import and export sets this to its fixed file name just before building its File, so it
     * always holds the name used by the most recent import or export.
     */
    private String filename;
    /**
     * Built on the activity when the field is set up, then replaced by one on the application
     * context each time deleteAll or an import runs; the exports use RadioDbHelper instead.
     */
    RadioDbController controller = new RadioDbController(this);
    /**
     * Looked up with findViewById rather than bound, so it is set only once onCreate reaches that
     * call.
     */
    SwipeRefreshLayout pullToRefresh;
    /**
     * Receives each loaded cursor in onLoadFinished. deleteAll replaces it with a new adapter that
     * has no cursor, and later loads go to whichever adapter the field then holds.
     */
    RadioCursorAdapter mCursorAdapter;
    /**
     * The one loader id used by initLoader, the imports' restartLoader and onRefresh; sharing it
     * makes a restart replace the current load instead of starting a second loader.
     */
    private static final int RADIO_LOADER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this); //ButterKnife
        // toolbar is usable here only because bind ran on the previous line.
        setSupportActionBar(toolbar);

        // Both permissions are requested whenever write access is missing, also after an earlier
        // refusal.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives later in onRequestPermissionsResult under
            // MY_PERMISSIONS_REQUEST_READ_DATA; the rest of onCreate runs without waiting for it.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_DATA);
        }

        fab.setContentDescription(getResources().getString(R.string.contentDescription_fab));
        // The floating button opens RegistroActivity, the same screen the nav_send drawer item
        // opens.
        fab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inte = new Intent(MainActivity.this, RegistroActivity.class);
                startActivity(inte);
            }
        });

        radioListView.setEmptyView(emptyView);    // mostrara la vista nula cuando la listview este vacia.

        //   Setup del cursoradapter con un cursor nulo.
        // Cuando el cursor cargue se hara un swapCursor() mas adelante.
        mCursorAdapter = new RadioCursorAdapter(this, null);
        // Until the loader delivers, the adapter has no cursor, so the empty view set just above
        // is what the user sees.
        radioListView.setAdapter(mCursorAdapter);

        // Swiping down calls onRefresh on this activity, which restarts the loader.
        pullToRefresh = findViewById(R.id.swiperefresh);
        pullToRefresh.setOnRefreshListener(this); // deslizar hacia abajo reinicia el loader

        //  OnItemclickListener para cuando damos click vas al activity de modificar el registro
        radioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ChangeRegistroActivity.class);
                // The id passed in is the row id the adapter reports for the clicked item; it is
                // appended to the content URI, so id 7 gives the content URI followed by /7, and
                // ChangeRegistroActivity receives that single-row URI as its data.
                Uri currentRadioUri = ContentUris.withAppendedId(RadioContract.RadioEntry.CONTENT_URI, id);
                intent.setData(currentRadioUri);
                startActivity(intent);
            }
        });

        // The toggle ties the drawer to the toolbar's home button, and syncState sets the icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // Loader id RADIO_LOADER is started here, and the imports and onRefresh restart it under
        // the same id.
        getLoaderManager().initLoader(RADIO_LOADER, null, this);
        // Inicia el asuntoo del looder (llamando a onCreateLoader() y keabre la conexion
        //cargando la info de la DB en un nuevo background thread)

    } //Fin


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id runs its action and returns true to mark the item consumed; any
        // other id goes to the superclass.
        switch (item.getItemId()) {

            case R.id.tsv:
                exportDbTSV();
                return true;

            // Each import asks for confirmation in a dialog before touching the table.
            case R.id.Importtsv:
                importDbTSV();
                return true;

            case R.id.txt:
                exportDbTXT();
                return true;

            case R.id.Importtxt:
                importDbTXT();
                return true;

            case R.id.csv:
                exportDbCSV();
                return true;

            case R.id.Importcsv:
                importDbCSV();
                return true;

            case R.id.adif:
                exportDbADIF();
                return true;

            case R.id.Importadif:
                importDbADIF();
                return true;

            // Unlike the imports, deleteAll runs at once with no confirmation dialog.
            case R.id.deleteAll:
                deleteAll();
                return true;

            default:
                return super.onOptionsItemSelected(item);
                    }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // An id matching none of these four branches opens nothing, yet the drawer is still closed
        // and true is returned.
        if (id == R.id.nav_send) {
            Intent inte = new Intent(MainActivity.this, RegistroActivity.class);
            startActivity(inte);
        } else if (id == R.id.AllNews) {
            Intent inte = new Intent(MainActivity.this, AllNewsMainActivity.class);
            startActivity(inte);
        } else if (id == R.id.contactUs) {
            Intent inte = new Intent(MainActivity.this, ContactActivity.class);
            startActivity(inte);
        } else if (id == R.id.nav_share) {
            Intent inte = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(inte);
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Both arguments are ignored, so every loader this activity creates runs the same query over
     * all rows.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Se definen las columnas que vamos a usar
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

        // The projection keeps _id, so each list row carries the id that the click handler appends
        // to the URI.
        return new CursorLoader(this,   // Parent activity context
                RadioContract.RadioEntry.CONTENT_URI,   // tabla radio(uri)
                projection,             // columnas a traer
                null,           // sin las columnas seleccionadas
                null,        // sin los argumentos de las columnas seleccionadas
                null);                 // orden por default
    }

    /**
     * Runs on every delivered load: the first one from initLoader and each later one after an
     * import or a refresh.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // actualizar el {@link radioCursorAdapter} con un nuevo cursor
        // que contiene la data actualizada
        mCursorAdapter.swapCursor(cursor);
    }

    /**
     * Dropping the cursor here stops the adapter from reading a cursor the loader is about to
     * release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //callback llamado cuando la data necesita ser eliminada
        mCursorAdapter.swapCursor(null);
    }

    //borra toda la base de datos
    private void deleteAll() {
        // The table is emptied with raw SQL outside any transaction, and the change does not go
        // through the content URI the loader queries.
        controller = new RadioDbController(getApplicationContext());
        SQLiteDatabase db = controller.getWritableDatabase();
        // SQLite matches table names without regard to case, so this Radiolog and the exports'
        // radiolog name the same table.
        db.execSQL("delete from "+ "Radiolog");
        db.close();

        // The loader is not restarted here. The list is emptied by installing a fresh adapter with
        // no cursor instead, and the next restart, from a refresh or an import, delivers into this
        // new adapter.
        radioListView.setEmptyView(emptyView);    // mostrara la vista nula cuando la listview este vacia.
        //   Setup del cursoradapter con un cursor nulo.
        // Cuando el cursor cargue se hara un swapCursor() mas adelante.
        mCursorAdapter = new RadioCursorAdapter(this, null);
        radioListView.setAdapter(mCursorAdapter);
    }

    //Imptotar Data base desde tipo CSV
    private void importDbCSV() {
        // The file is read only after the user confirms; cancelling the dialog or pressing No
        // leaves the table as it is.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_Import);
        builder.setCancelable(true);

        //si la repuesta socorr Yes
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The file is RadioLog.csv in the external storage root, the same path
                        // exportDbCSV writes, so an export followed by an import goes through the
                        // same file.
                        File sd = Environment.getExternalStorageDirectory();
                        filename = "RadioLog.csv";

                        File data = new File(sd, filename);

                        controller = new RadioDbController(getApplicationContext());
                        // The writable database is opened before the try, so it is still in scope
                        // for the rollback in the catch.
                        SQLiteDatabase db = controller.getWritableDatabase();

                        try {
                            FileReader file = new FileReader(data);
                            BufferedReader buffer = new BufferedReader(file);
                            String line = "";
                            // One ContentValues is reused for every row; each row puts the same
                            // ten keys, so every value from the previous row is overwritten before
                            // the next insert.
                            ContentValues values = new ContentValues();
                            // The first line is read and dropped because the exports write the
                            // column names there.
                            buffer.readLine();
                            //ciclo para extraer los datos desde el archivo a la db
                            db.beginTransaction();
                            // The table is cleared inside the transaction, after the file is
                            // opened, so a missing or unreadable file leaves the old rows, and
                            // the rollback in the catch restores them.
                            db.execSQL("delete from "+ "Radiolog");

                            while ((line = buffer.readLine()) != null) {

                                if (line.length() == 0) {
                                    continue; //salta las lineas vacias
                                }

                                // The limit of 11 keeps every comma after the tenth separator
                                // inside str[10], so commas in the comments field stay intact.
                                // Each non-empty line must still have at least 11 fields, because
                                // indexes 1 to 10 are read with no length check; a shorter line
                                // ends the import in the catch below.
                                String[] str = line.split(",", 11); // separador de coma

                                String dateImport = str[1];
                                String gpsImport = str[2];
                                String stationImport = str[3];
                                String frequencyImport = str[4];
                                String modeImport = str[5];
                                String referenceImport = str[6];
                                String rxImport = str[7];
                                String rtImport = str[8];
                                String emailImport = str[9];
                                String commentsImport= str[10];

                                // These keys differ in letter case from the loader's projection;
                                // SQLite matches column names without regard to case.
                                values.put("Date", dateImport);
                                values.put("GPS", gpsImport);
                                values.put("Station", stationImport);
                                values.put("Frequency", frequencyImport);
                                values.put("Mode", modeImport);
                                values.put("Reference", referenceImport);
                                values.put("RX", rxImport);
                                values.put("RT", rtImport);
                                values.put("Email", emailImport);
                                values.put("Comments", commentsImport);

                                // insert returns -1 instead of throwing when a row is rejected, so
                                // that row is skipped and the loop carries on.
                                db.insert("Radiolog", null, values);
                            }
                            buffer.close();
                            // Marking the transaction successful before endTransaction commits the
                            // delete and every insert together, so the table ends up holding
                            // either the old rows or the whole new set.
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // The rows were written straight to the database rather than through
                            // the content URI the loader watches, so the loader is restarted by
                            // hand to show them.
                            getLoaderManager().restartLoader(RADIO_LOADER, null, MainActivity.this); //refrescar el loader
                        }

                        catch (IOException | ArrayIndexOutOfBoundsException e) {
                            // The IOException can come from opening the file, before
                            // beginTransaction, or from readLine inside it, and the index
                            // exception from a short line. The inTransaction
                            // check ends the transaction only when one was begun, and ending it
                            // without setTransactionSuccessful rolls back the delete and the
                            // partial inserts.
                            if (db.inTransaction()) {
                                db.endTransaction();
                            }
                            // The error is shown as the title of a plain dialog: the exception
                            // message followed by the text first.
                            Dialog d = new Dialog(MainActivity.this);
                            d.setTitle(e.getMessage().toString()+"first");
                            d.show();
                        }

                    }
                });

        //si la repuesta socorr NO
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    // No does nothing, so the table keeps its rows.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // crear el alert dialog y lo muestra
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Imptotar Data base desde tipo TSV
    private void importDbTSV() {
        // Runs the same steps as importDbCSV, reading RadioLog.tsv; apart from the file name the
        // code is identical, including the split on commas.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_Import);
        builder.setCancelable(true);

        //si la repuesta socorr Yes
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File sd = Environment.getExternalStorageDirectory();
                        // exportDbTSV writes this path and also separates its fields with commas,
                        // so its lines split here the same way.
                        filename = "RadioLog.tsv";

                        File data = new File(sd, filename);

                        controller = new RadioDbController(getApplicationContext());
                        SQLiteDatabase db = controller.getWritableDatabase();

                        try {
                            FileReader file = new FileReader(data);
                            BufferedReader buffer = new BufferedReader(file);
                            String line = "";
                            ContentValues values = new ContentValues();
                            // Once the header is dropped, a file holding only that header, or
                            // nothing at all, still reaches the delete and the commit and leaves
                            // the table empty.
                            buffer.readLine();
                            //ciclo para extraer los datos desde el archivo a la db
                            db.beginTransaction();
                            // Because the delete runs inside the transaction, a failure anywhere
                            // below undoes it.
                            db.execSQL("delete from "+ "Radiolog");

                            while ((line = buffer.readLine()) != null) {

                                if (line.length() == 0) {
                                    continue; //salta las lineas vacias
                                }

                                // With limit 11 the input 1,a,b,c,d,e,f,g,h,i,x,y gives x,y as the
                                // last element; a positive limit also keeps trailing empty fields,
                                // so a line ending in a comma gives an empty comments value rather
                                // than a shorter array.
                                String[] str = line.split(",", 11); // separador de coma

                                String dateImport = str[1];
                                String gpsImport = str[2];
                                String stationImport = str[3];
                                String frequencyImport = str[4];
                                String modeImport = str[5];
                                String referenceImport = str[6];
                                String rxImport = str[7];
                                String rtImport = str[8];
                                String emailImport = str[9];
                                String commentsImport= str[10];

                                values.put("Date", dateImport);
                                values.put("GPS", gpsImport);
                                values.put("Station", stationImport);
                                values.put("Frequency", frequencyImport);
                                values.put("Mode", modeImport);
                                values.put("Reference", referenceImport);
                                values.put("RX", rxImport);
                                values.put("RT", rtImport);
                                values.put("Email", emailImport);
                                values.put("Comments", commentsImport);

                                db.insert("Radiolog", null, values);
                            }
                            buffer.close();
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // The restart comes after the commit, so the new query sees the
                            // imported rows.
                            getLoaderManager().restartLoader(RADIO_LOADER, null, MainActivity.this); //refrescar el loader
                        }

                        catch (IOException | ArrayIndexOutOfBoundsException e) {
                            // inTransaction is false when opening the file failed, because that
                            // happens before beginTransaction, and then there is nothing to end.
                            if (db.inTransaction()) {
                                db.endTransaction();
                            }
                            Dialog d = new Dialog(MainActivity.this);
                            d.setTitle(e.getMessage().toString()+"first");
                            d.show();
                        }

                    }
                });

        //si la repuesta socorr NO
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // crear el alert dialog y lo muestra
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Imptotar Data base desde tipo ADIF
    private void importDbADIF() {
        // Same flow as the CSV import, reading RadioLog.adif as comma-separated lines.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_Import);
        builder.setCancelable(true);

        //si la repuesta socorr Yes
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File sd = Environment.getExternalStorageDirectory();
                        // exportDbADIF writes this file with the header line and comma layout this
                        // loop expects.
                        filename = "RadioLog.adif";

                        File data = new File(sd, filename);

                        controller = new RadioDbController(getApplicationContext());
                        SQLiteDatabase db = controller.getWritableDatabase();

                        try {
                            FileReader file = new FileReader(data);
                            BufferedReader buffer = new BufferedReader(file);
                            String line = "";
                            ContentValues values = new ContentValues();
                            buffer.readLine();
                            //ciclo para extraer los datos desde el archivo a la db
                            db.beginTransaction();
                            // The old rows go only when the commit below succeeds; until then the
                            // delete can still be rolled back.
                            db.execSQL("delete from "+ "Radiolog");

                            while ((line = buffer.readLine()) != null) {

                                if (line.length() == 0) {
                                    continue; //salta las lineas vacias
                                }

                                // A non-empty line with fewer than ten commas gives an array
                                // shorter than 11, and reading str[10] then throws into the catch,
                                // which rolls back the whole import.
                                String[] str = line.split(",", 11); // separador de coma

                                String dateImport = str[1];
                                String gpsImport = str[2];
                                String stationImport = str[3];
                                String frequencyImport = str[4];
                                String modeImport = str[5];
                                String referenceImport = str[6];
                                String rxImport = str[7];
                                String rtImport = str[8];
                                String emailImport = str[9];
                                String commentsImport= str[10];

                                values.put("Date", dateImport);
                                values.put("GPS", gpsImport);
                                values.put("Station", stationImport);
                                values.put("Frequency", frequencyImport);
                                values.put("Mode", modeImport);
                                values.put("Reference", referenceImport);
                                values.put("RX", rxImport);
                                values.put("RT", rtImport);
                                values.put("Email", emailImport);
                                values.put("Comments", commentsImport);

                                // Each insert runs inside the open transaction, so none of the new
                                // rows is committed until the commit below.
                                db.insert("Radiolog", null, values);
                            }
                            buffer.close();
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // The loader is restarted by hand because the inserts did not go
                            // through the content URI it watches.
                            getLoaderManager().restartLoader(RADIO_LOADER, null, MainActivity.this); //refrescar el loader
                        }

                        catch (IOException | ArrayIndexOutOfBoundsException e) {
                            // Ending without success discards the delete as well, so the table
                            // keeps every row it had before the import began.
                            if (db.inTransaction()) {
                                db.endTransaction();
                            }
                            Dialog d = new Dialog(MainActivity.this);
                            d.setTitle(e.getMessage().toString()+"first");
                            d.show();
                        }

                    }
                });

        //si la repuesta socorr NO
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // crear el alert dialog y lo muestra
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Imptotar Data base desde tipo TXT
    private void importDbTXT() {
        // Same flow again, reading RadioLog.txt, the file exportDbTXT writes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_Import);
        builder.setCancelable(true);

        //si la repuesta socorr Yes
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File sd = Environment.getExternalStorageDirectory();
                        filename = "RadioLog.txt";

                        File data = new File(sd, filename);

                        controller = new RadioDbController(getApplicationContext());
                        SQLiteDatabase db = controller.getWritableDatabase();

                        try {
                            FileReader file = new FileReader(data);
                            BufferedReader buffer = new BufferedReader(file);
                            String line = "";
                            ContentValues values = new ContentValues();
                            // Discards the column-name line written by the export before any row
                            // is parsed.
                            buffer.readLine();
                            //ciclo para extraer los datos desde el archivo a la db
                            db.beginTransaction();
                            db.execSQL("delete from "+ "Radiolog");

                            while ((line = buffer.readLine()) != null) {

                                if (line.length() == 0) {
                                    continue; //salta las lineas vacias
                                }

                                // Fields are split on commas here too; up to ten separators divide
                                // fields, and any later comma stays inside the comments value.
                                String[] str = line.split(",", 11); // separador de coma

                                String dateImport = str[1];
                                String gpsImport = str[2];
                                String stationImport = str[3];
                                String frequencyImport = str[4];
                                String modeImport = str[5];
                                String referenceImport = str[6];
                                String rxImport = str[7];
                                String rtImport = str[8];
                                String emailImport = str[9];
                                String commentsImport= str[10];

                                values.put("Date", dateImport);
                                values.put("GPS", gpsImport);
                                values.put("Station", stationImport);
                                values.put("Frequency", frequencyImport);
                                values.put("Mode", modeImport);
                                values.put("Reference", referenceImport);
                                values.put("RX", rxImport);
                                values.put("RT", rtImport);
                                values.put("Email", emailImport);
                                values.put("Comments", commentsImport);

                                // Rows go in file order; blank lines were skipped above and
                                // produce no row.
                                db.insert("Radiolog", null, values);
                            }
                            buffer.close();
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // Restarting under RADIO_LOADER reruns onCreateLoader and sends the
                            // new cursor to onLoadFinished.
                            getLoaderManager().restartLoader(RADIO_LOADER, null, MainActivity.this); //refrescar el loader
                        }

                        catch (IOException | ArrayIndexOutOfBoundsException e) {
                            // Only a transaction that was begun is ended; ending it here without
                            // success rolls back the delete and the partial inserts.
                            if (db.inTransaction()) {
                                db.endTransaction();
                            }
                            Dialog d = new Dialog(MainActivity.this);
                            d.setTitle(e.getMessage().toString()+"first");
                            d.show();
                        }

                    }
                });

        //si la repuesta socorr NO
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // crear el alert dialog y lo muestra
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    //Exportar data base tipo CSV
    private void exportDbCSV(){
        // Uses RadioDbHelper rather than RadioDbController and opens a readable database, which is
        // closed on both the success path and the error path.
        SQLiteDatabase db;
        RadioDbHelper dbhelper = new RadioDbHelper(this.getApplicationContext());

        db = dbhelper.getReadableDatabase();

        try {
            // select * returns every column in table order, so the header and each line follow
            // that order, not the loader's projection.
            String selectQuery = "select * from radiolog";
            Cursor curCSV = db.rawQuery(selectQuery, null);

            File Root = Environment.getExternalStorageDirectory();
            filename = "RadioLog.csv";
            File file = new File(Root, filename);
            // FileWriter creates or truncates the file, so an earlier export with the same name is
            // replaced even when the table turns out to be empty.
            FileWriter fw = new FileWriter(file);

            BufferedWriter bwr = new BufferedWriter(fw);
            //start writing
            // Rows are written by moving to each position from 0 to the row count minus 1, so the
            // output follows the cursor order of the query.
            int rowcount = curCSV.getCount();
            int colcount = curCSV.getColumnCount();
            // With no rows, neither the header nor any data is written and the file stays empty,
            // yet the check toast and the viewer intent still follow.
            if (rowcount>0) {
                curCSV.moveToFirst();

                // The header joins the column names with commas and no trailing comma: columns a,
                // b and c give a,b,c.
                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        bwr.write(curCSV.getColumnName(i) + ",");
                    } else {
                        bwr.write(curCSV.getColumnName(i));
                    }
                }
                bwr.newLine();

                for (int i = 0; i < rowcount; i++) {
                    curCSV.moveToPosition(i);
                    for (int j = 0; j < colcount; j++) {

                        if (j != colcount - 1) {
                            // Values are written as they are, without quoting, so a comma inside a
                            // value adds a field to that line; the imports keep such commas
                            // together only when they fall in the last field.
                            bwr.write(curCSV.getString(j) + ",");
                        } else {
                            bwr.write(curCSV.getString(j));
                        }
                    }
                    bwr.newLine();
                }
                // The data is flushed here only when rows were written; the writer, cursor and
                // database are closed below.
                bwr.flush();
                Toast.makeText(this,R.string.Exportar,Toast.LENGTH_SHORT).show();
            }
            // Closing the writer also flushes it, so the file is complete on disk before the
            // viewer is started.
            bwr.close();
            curCSV.close();
            db.close();

            Toast.makeText(this,R.string.check,Toast.LENGTH_SHORT).show();

            // The file is passed to a viewer as a file URI with the spreadsheet MIME type, which
            // every export uses whatever its file extension.
            Uri u1 = Uri.fromFile(file);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setDataAndType(u1, "application/vnd.ms-excel");
            startActivity(sendIntent);
        }
        catch (Exception sqlEx)  {
            // Any exception lands here, from the query, from creating or writing the file, or from
            // starting the viewer; the database is closed only if still open, because the success
            // path may have closed it already before a later step threw.
            if (db.isOpen())
                db.close();
            Toast.makeText(this, sqlEx.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Exportar data base tipo ADIF
    private void exportDbADIF(){
        // Writes the same comma-separated header and rows as exportDbCSV, only to RadioLog.adif,
        // which importDbADIF reads back.
        SQLiteDatabase db;
        RadioDbHelper dbhelper = new RadioDbHelper(this.getApplicationContext());

        db = dbhelper.getReadableDatabase();

        try {
            String selectQuery = "select * from radiolog";
            Cursor curCSV = db.rawQuery(selectQuery, null);

            File Root = Environment.getExternalStorageDirectory();
            filename = "RadioLog.adif";
            File file = new File(Root, filename);
            FileWriter fw = new FileWriter(file);

            BufferedWriter bwr = new BufferedWriter(fw);
            //start writing
            int rowcount = curCSV.getCount();
            int colcount = curCSV.getColumnCount();
            // An empty table again leaves the file empty, and importDbADIF reading it back would
            // then clear the table.
            if (rowcount>0) {
                curCSV.moveToFirst();

                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        bwr.write(curCSV.getColumnName(i) + ",");
                    } else {
                        bwr.write(curCSV.getColumnName(i));
                    }
                }
                bwr.newLine();

                for (int i = 0; i < rowcount; i++) {
                    curCSV.moveToPosition(i);
                    for (int j = 0; j < colcount; j++) {

                        if (j != colcount - 1) {
                            // The last column gets no trailing comma, so a table of eleven columns
                            // gives lines with ten commas, which is what the imports need to reach
                            // str[10].
                            bwr.write(curCSV.getString(j) + ",");
                        } else {
                            bwr.write(curCSV.getString(j));
                        }
                    }
                    bwr.newLine();
                }
                bwr.flush();
                Toast.makeText(this,R.string.Exportar,Toast.LENGTH_SHORT).show();
            }
            bwr.close();
            curCSV.close();
            db.close();

            Toast.makeText(this,R.string.check,Toast.LENGTH_SHORT).show();

            Uri u1 = Uri.fromFile(file);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // The same spreadsheet MIME type as the other exports is used for this .adif file.
            sendIntent.setDataAndType(u1, "application/vnd.ms-excel");
            startActivity(sendIntent);
        }
        catch (Exception sqlEx)  {
            // The database is closed on failure as on success, so no connection from this helper
            // is left open.
            if (db.isOpen())
                db.close();
            Toast.makeText(this, sqlEx.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Exportar data base tipo TSV
    private void exportDbTSV(){
        // Writes the same comma-separated output as exportDbCSV, to RadioLog.tsv, the file
        // importDbTSV reads back.
        SQLiteDatabase db;
        RadioDbHelper dbhelper = new RadioDbHelper(this.getApplicationContext());

        db = dbhelper.getReadableDatabase();

        try {
            String selectQuery = "select * from radiolog";
            Cursor curCSV = db.rawQuery(selectQuery, null);

            File Root = Environment.getExternalStorageDirectory();
            filename = "RadioLog.tsv";
            File file = new File(Root, filename);
            FileWriter fw = new FileWriter(file);

            BufferedWriter bwr = new BufferedWriter(fw);
            //start writing
            int rowcount = curCSV.getCount();
            int colcount = curCSV.getColumnCount();
            // The header and data lines are written only when the table has rows.
            if (rowcount>0) {
                curCSV.moveToFirst();

                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        bwr.write(curCSV.getColumnName(i) + ",");
                    } else {
                        bwr.write(curCSV.getColumnName(i));
                    }
                }
                bwr.newLine();

                for (int i = 0; i < rowcount; i++) {
                    curCSV.moveToPosition(i);
                    for (int j = 0; j < colcount; j++) {

                        if (j != colcount - 1) {
                            // The separator written here is a comma, matching the split in
                            // importDbTSV.
                            bwr.write(curCSV.getString(j) + ",");
                        } else {
                            bwr.write(curCSV.getString(j));
                        }
                    }
                    bwr.newLine();
                }
                bwr.flush();
                Toast.makeText(this,R.string.Exportar,Toast.LENGTH_SHORT).show();
            }
            bwr.close();
            curCSV.close();
            db.close();

            Toast.makeText(this,R.string.check,Toast.LENGTH_SHORT).show();

            Uri u1 = Uri.fromFile(file);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setDataAndType(u1, "application/vnd.ms-excel");
            startActivity(sendIntent);
        }
        catch (Exception sqlEx)  {
            if (db.isOpen())
                db.close();
            Toast.makeText(this, sqlEx.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Exportar data base tipo TXT
    private void exportDbTXT(){
        // Writes the same comma-separated output as exportDbCSV, to RadioLog.txt, the file
        // importDbTXT reads back.
        SQLiteDatabase db;
        RadioDbHelper dbhelper = new RadioDbHelper(this.getApplicationContext());

        db = dbhelper.getReadableDatabase();

        try {
            String selectQuery = "select * from radiolog";
            Cursor curCSV = db.rawQuery(selectQuery, null);

            File Root = Environment.getExternalStorageDirectory();
            filename = "RadioLog.txt";
            File file = new File(Root, filename);
            FileWriter fw = new FileWriter(file);

            BufferedWriter bwr = new BufferedWriter(fw);
            //start writing
            int rowcount = curCSV.getCount();
            int colcount = curCSV.getColumnCount();
            if (rowcount>0) {
                // moveToFirst is followed by moveToPosition for each row, so row i of the cursor
                // becomes line i plus one of the file, after the header.
                curCSV.moveToFirst();

                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        bwr.write(curCSV.getColumnName(i) + ",");
                    } else {
                        bwr.write(curCSV.getColumnName(i));
                    }
                }
                bwr.newLine();

                for (int i = 0; i < rowcount; i++) {
                    curCSV.moveToPosition(i);
                    for (int j = 0; j < colcount; j++) {

                        if (j != colcount - 1) {
                            bwr.write(curCSV.getString(j) + ",");
                        } else {
                            bwr.write(curCSV.getString(j));
                        }
                    }
                    bwr.newLine();
                }
                bwr.flush();
                Toast.makeText(this,R.string.Exportar,Toast.LENGTH_SHORT).show();
            }
            bwr.close();
            curCSV.close();
            db.close();

            // This toast shows after every export that did not throw, whether or not rows were
            // written.
            Toast.makeText(this,R.string.check,Toast.LENGTH_SHORT).show();

            Uri u1 = Uri.fromFile(file);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setDataAndType(u1, "application/vnd.ms-excel");
            startActivity(sendIntent);
        }
        catch (Exception sqlEx)  {
            if (db.isOpen())
                db.close();
            Toast.makeText(this, sqlEx.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Request code shared by the requestPermissions call in onCreate and the switch below; any
     * other code falls through the switch untouched.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_DATA = 100;

    //Permisos para escribir en la SD
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_DATA: {
                // The activity finishes when the result array is empty, as for an interrupted
                // request, or when neither requested permission was granted; one granted
                // permission is enough to stay. Index 0 is READ_EXTERNAL_STORAGE and index 1 is
                // WRITE_EXTERNAL_STORAGE, in the order they were requested.
                if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }


    /**Called when a swipe gesture triggers a refresh.*/
    @Override
    public void onRefresh() {
        // Restarting under the same id reruns onCreateLoader, so rows written straight to the
        // database since the last load show up.
        getLoaderManager().restartLoader(RADIO_LOADER, null, this);
        // The spinner is turned off at once, not when the load finishes, so it shows only while
        // the swipe lasts.
        pullToRefresh.setRefreshing(false);
    }
}
