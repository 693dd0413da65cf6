package com.android.radiolog.data;

import android.content.Context;

/**
 * The radio log database under the name MainActivity uses for its direct imports and deletes.
 */
public class RadioDbController extends RadioDbHelper {

    public RadioDbController(Context context) {
        super(context);
    }
}
