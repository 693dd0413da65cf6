/*
 * Shows the static contact layout and does nothing beyond inflating it.
 */
package com.android.radiolog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContactActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

    }
}
