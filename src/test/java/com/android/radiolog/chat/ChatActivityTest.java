/*
 * Tests the chat flow opened from the drawer's share item: a callsign is entered on LoginActivity,
 * which starts ChatActivity, and messages sent from ChatActivity come back from the server in
 * sending order. The message test first starts a chat server in a separate Java process on port
 * 8001. Each test run starts a new process, so the room's message list begins empty, and the
 * finally block kills the process so the port is free again.
 */
package com.android.radiolog.chat;

import static com.android.radiolog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.radiolog.R;
import com.android.radiolog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private LoginActivity openLogin() {
        Intent login = TestSupport.startFromDrawer(R.id.nav_share);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** Starts stubs/ChatServer.java on the port of chat_url, as the README says. */
    private static Process startChatServer() throws Exception {
        // The server source is run as a single-file program by the same Java installation that
        // runs the tests, with 8001 as its port argument.
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        Process server = new ProcessBuilder(java, "stubs/ChatServer.java", "8001").inheritIO().start();
        // The port is polled up to 300 times, 100 ms apart (about 30 seconds). The first
        // connection that succeeds returns the process; if none does, the process is destroyed and
        // the test fails.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("localhost", 8001)) {
                return server;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        server.destroy();
        throw new AssertionError("chat server did not start");
    }

    @Test
    public void loggedInOperatorSendsMessagesAndSeesThemInOrder() throws Exception {
        Process server = startChatServer();
        try {
            LoginActivity login = openLogin();
            ((EditText) login.findViewById(R.id.callsign)).setText("EA1AAA");
            login.findViewById(R.id.login).performClick();
            Intent chat = shadowOf(login).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
            ListView messages = activity.findViewById(R.id.messages);
            EditText field = activity.findViewById(R.id.message);
            // Sending with an empty field must add nothing; the later wait for exactly one message
            // shows this.
            activity.findViewById(R.id.send).performClick();
            field.setText("hello");
            activity.findViewById(R.id.send).performClick();
            // Each message goes to the server and back in the background, so the test waits for
            // each one before sending the next; this also keeps "hello" ahead of "73".
            waitFor(() -> messages.getAdapter().getCount() == 1);
            field.setText("73");
            activity.findViewById(R.id.send).performClick();
            waitFor(() -> messages.getAdapter().getCount() == 2);
            // Messages are listed as the callsign, a colon and a space, then the text.
            assertEquals("EA1AAA: hello", messages.getAdapter().getItem(0));
            assertEquals("EA1AAA: 73", messages.getAdapter().getItem(1));
        } finally {
            // Waiting for the killed process to exit makes sure port 8001 is released before
            // another test needs it.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void emptyCallsignStaysOnLogin() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login).performClick();
        // Without a callsign the login shows the empty_callsign toast and starts no activity.
        assertEquals(login.getString(R.string.empty_callsign), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
