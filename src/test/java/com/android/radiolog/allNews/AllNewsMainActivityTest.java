/*
 * Tests the news screen opened from the drawer's AllNews item. One test serves a two-item RSS feed
 * from a local HTTP server and checks that the list shows the item titles in feed order and opens
 * a tapped item's link. The other runs with no server and checks that the empty text appears.
 */
package com.android.radiolog.allNews;

import static com.android.radiolog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.radiolog.R;
import com.android.radiolog.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AllNewsMainActivityTest {

    /**
     * Two items are served, so the list is expected to hold exactly two titles, in this order.
     */
    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
            + "<title>Radio news</title><link>http://localhost/</link>"
            + "<item><title>Contest this weekend</title><link>http://localhost/contest</link></item>"
            + "<item><title>New repeater</title><link>http://localhost/repeater</link></item>"
            + "</channel></rss>";

    private AllNewsMainActivity openNews() {
        Intent news = TestSupport.startFromDrawer(R.id.AllNews);
        assertEquals(AllNewsMainActivity.class.getName(), news.getComponent().getClassName());
        return Robolectric.buildActivity(AllNewsMainActivity.class, news).setup().get();
    }

    @Test
    public void listsTheFeedsTitlesAndOpensATappedLink() throws Exception {
        // The server listens on localhost port 8000 at /news.rss; the list only fills if the
        // activity fetches its feed from there.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/news.rss", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AllNewsMainActivity activity = openNews();
            ListView list = activity.findViewById(R.id.news_list);
            // The feed loads in the background, so the test waits for both rows before reading
            // them.
            waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("Contest this weekend", list.getAdapter().getItem(0).toString());
            assertEquals("New repeater", list.getAdapter().getItem(1).toString());
            // Once items are shown, the empty text stays hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.news_empty).getVisibility());

            // Tapping position 1 must start an ACTION_VIEW intent for the second item's link.
            list.performItemClick(null, 1, 1);
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://localhost/repeater", open.getDataString());
        } finally {
            // The server is stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void unreachableFeedShowsTheEmptyText() throws Exception {
        AllNewsMainActivity activity = openNews();
        View empty = activity.findViewById(R.id.news_empty);
        // No server is started, so the fetch fails and the empty text is expected to become
        // visible.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
