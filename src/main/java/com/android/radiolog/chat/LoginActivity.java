/*
 * Reads a callsign from the form and starts ChatActivity with it as an extra; an empty callsign
 * shows a toast and nothing is started.
 */
package com.android.radiolog.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.radiolog.R;

/**
 * Takes the operator's callsign and opens the chat under it.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /** Handler of the login button (android:onClick). */
    public void login(View view) {
        // Trimming makes a callsign of only spaces count as empty; the trimmed value is the one
        // the chat puts in front of each message.
        String callsign = ((EditText) findViewById(R.id.callsign)).getText().toString().trim();
        if (TextUtils.isEmpty(callsign)) {
            Toast.makeText(this, R.string.empty_callsign, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_CALLSIGN, callsign);
        startActivity(intent);
    }
}
