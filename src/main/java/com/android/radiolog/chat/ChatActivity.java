/*
 * Shows a chat room read over HTTP and posts the user's messages to it. onCreate starts the loader
 * with no arguments, so the first ChatLoader only reads the room. sendMessage restarts the same
 * loader id with the message in its arguments, and onCreateLoader hands that message to a new
 * ChatLoader, which posts it and then reads the room again. Each finished load replaces the whole
 * list with what was read, so a failed read shows only the lines read before it failed.
 */
package com.android.radiolog.chat;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.radiolog.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat room at R.string.chat_url: GET lists every message, one a line, oldest first; POST
 * with the body "CALLSIGN: text" adds one.
 */
public class ChatActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<String>> {

    /**
     * Key of the callsign extra that LoginActivity puts on the intent; sendMessage puts its value
     * in front of every message.
     */
    static final String EXTRA_CALLSIGN = "callsign";

    /**
     * Bundle key that carries the formatted message from sendMessage to onCreateLoader.
     */
    private static final String ARG_MESSAGE = "message";

    private static final int CHAT_LOADER = 0;

    private ArrayAdapter<String> mAdapter;
    private EditText mMessageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.messages)).setAdapter(mAdapter);
        mMessageEditText = findViewById(R.id.message);

        getLoaderManager().initLoader(CHAT_LOADER, null, this);
    }

    /** Handler of the send button (android:onClick): posts the message, then reloads the room. */
    public void sendMessage(View view) {
        String text = mMessageEditText.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Bundle args = new Bundle();
        // Example: callsign EA1AAA and the typed text "  hello " give the body "EA1AAA: hello".
        args.putString(ARG_MESSAGE, getIntent().getStringExtra(EXTRA_CALLSIGN) + ": " + text);
        // restartLoader drops the current loader and calls onCreateLoader with these args, so the
        // post and the read after it run on the background thread; the box is cleared at once,
        // before the post completes.
        getLoaderManager().restartLoader(CHAT_LOADER, args, this);
        mMessageEditText.setText("");
    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // args is null for the initLoader call in onCreate, which gives a loader that only reads.
        return new ChatLoader(this, getString(R.string.chat_url),
                args == null ? null : args.getString(ARG_MESSAGE));
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> messages) {
        // Clearing before adding replaces the list, because every load returns the full room
        // rather than only new lines.
        mAdapter.clear();
        mAdapter.addAll(messages);
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
        mAdapter.clear();
    }

    /** Posts its message, if it has one, then reads every message of the room. */
    static class ChatLoader extends AsyncTaskLoader<List<String>> {
        private final String mUrl;
        /**
         * Not final, because it is cleared after a successful post.
         */
        private String mMessage;

        ChatLoader(Context context, String url, String message) {
            super(context);
            mUrl = url;
            mMessage = message;
        }

        @Override
        protected void onStartLoading() {
            // Every start of the loader, including each return to the activity, reads the room
            // again from the server.
            forceLoad();
        }

        @Override
        public List<String> loadInBackground() {
            List<String> messages = new ArrayList<>();
            try {
                // The post and the read share one try, so a post that throws skips the read too
                // and leaves mMessage set for the next load.
                if (mMessage != null) {
                    HttpURLConnection post = (HttpURLConnection) new URL(mUrl).openConnection();
                    post.setRequestMethod("POST");
                    post.setDoOutput(true);
                    post.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    try (OutputStream out = post.getOutputStream()) {
                        out.write(mMessage.getBytes("UTF-8"));
                    }
                    // Reading the response code waits for the server's answer before the
                    // connection is closed; the code itself is not checked.
                    post.getResponseCode();
                    post.disconnect();
                    // Sent once: a later reload of this loader only reads
                    mMessage = null;
                }
                // The read opens a new connection on the same URL; each line of the response
                // becomes one message.
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(new URL(mUrl).openStream(), "UTF-8"))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        messages.add(line);
                    }
                }
            } catch (Exception e) {
                // Server unreachable: the room shows what was read, if anything
            }
            return messages;
        }
    }
}
