/*
 * Shows log entries from a cursor as list rows and lets each row delete its entry. newView
 * inflates the row layout, and bindView fills it from the cursor's current row with date, station,
 * frequency, rx and rt. The row's _id is stored as the delete button's tag. A click builds the
 * entry's content URI from that tag and asks for confirmation before deleting through the content
 * resolver.
 */
package com.android.radiolog;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.radiolog.data.RadioContract;

public class RadioCursorAdapter extends CursorAdapter {
    public RadioCursorAdapter(Context context, Cursor c) {
        // Flags 0 registers no content observer and no auto-requery, so the list changes only when
        // a new cursor is given to the adapter.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself; parent is still passed so
        // the row's layout params apply.
        return LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // bindView also runs on recycled rows, so every view and the button tag are set again
        // here.
        TextView date = view.findViewById(R.id.date_list);
        TextView station = view.findViewById(R.id.user_list);
        TextView frequency = view.findViewById(R.id.frequency_list);
        TextView rx = view.findViewById(R.id.rx_list);
        TextView rt = view.findViewById(R.id.rt_list);


        int idColumn = cursor.getColumnIndex("_id");
        int dateColumn = cursor.getColumnIndex("date");
        int stationColumn = cursor.getColumnIndex("station");
        int frequencyColumn = cursor.getColumnIndex("frequency");
        int rxColumn = cursor.getColumnIndex("rx");
        int rtColumn = cursor.getColumnIndex("rt");


        final int id = cursor.getInt(idColumn);
        String  dateText = cursor.getString(dateColumn);
        String stationText = cursor.getString(stationColumn);
        // Frequency is read with getInt, so the list shows a whole number, whereas the editor
        // reads the same column as text.
        int frequencyText = cursor.getInt(frequencyColumn);
        int rxText = cursor.getInt(rxColumn);
        int rtText = cursor.getInt(rtColumn);


        date.setText(dateText);
        station.setText(stationText);
        frequency.setText(String.valueOf(frequencyText));
        rx.setText(String.valueOf(rxText));
        rt.setText(String.valueOf(rtText));

        final ImageButton delete = view.findViewById(R.id.delete);
        delete.setContentDescription(view.getResources().getString(R.string.delete_image));

        // The row id travels with the button so the click handler knows what to delete
        delete.setTag(id);
        delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                int tag = (Integer) v.getTag();
                // Example: a tag of 7 gives CONTENT_URI with "/7" appended, addressing just that
                // row.
                final Uri currentRadioUri = ContentUris.withAppendedId(RadioContract.RadioEntry.CONTENT_URI, tag);
                if (currentRadioUri != null){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.confirm_deletion);
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletion runs only after the user confirms. A result of 0
                                    // rows means nothing matched the URI.
                                    int rowsDeleted = context.getContentResolver().delete(currentRadioUri, null, null);
                                    if (rowsDeleted == 0) {
                                        Toast.makeText(context, context.getString(R.string.editor_delete_product_failed), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.editor_delete_product_successful), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    // No only closes the dialog; setCancelable(true) also lets the back key
                    // dismiss it without deleting.
                    builder.setNegativeButton(
                            R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else if (currentRadioUri == null) {
                    Toast.makeText(context, context.getString(R.string.editor_nothing_to_delete), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
