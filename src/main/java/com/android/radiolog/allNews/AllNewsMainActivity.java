package com.android.radiolog.allNews;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.radiolog.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of the RSS 2.0 feed at R.string.news_url; a tap opens the item's link.
 */
public class AllNewsMainActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<List<AllNewsMainActivity.NewsItem>> {

    private static final int NEWS_LOADER = 0;

    private ListView mNewsListView;
    private ArrayAdapter<NewsItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_news);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mNewsListView = findViewById(R.id.news_list);
        mNewsListView.setAdapter(mAdapter);
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAdapter.getItem(position).link)));
            }
        });

        // The feed is downloaded and parsed on the loader's background thread
        getLoaderManager().initLoader(NEWS_LOADER, null, this);
    }

    @Override
    public Loader<List<NewsItem>> onCreateLoader(int id, Bundle args) {
        return new NewsLoader(this, getString(R.string.news_url));
    }

    @Override
    public void onLoadFinished(Loader<List<NewsItem>> loader, List<NewsItem> items) {
        mAdapter.clear();
        mAdapter.addAll(items);
        // The empty text is only shown once the feed has been read, not while it loads
        mNewsListView.setEmptyView(findViewById(R.id.news_empty));
    }

    @Override
    public void onLoaderReset(Loader<List<NewsItem>> loader) {
        mAdapter.clear();
    }

    /** One item of the feed; the list shows its title. */
    static class NewsItem {
        String title;
        String link;

        @Override
        public String toString() {
            return title;
        }
    }

    /** Downloads the feed and reads each item's title and link; an unreachable feed gives no item. */
    static class NewsLoader extends AsyncTaskLoader<List<NewsItem>> {
        private final String mUrl;

        NewsLoader(Context context, String url) {
            super(context);
            mUrl = url;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public List<NewsItem> loadInBackground() {
            List<NewsItem> items = new ArrayList<>();
            try (InputStream in = new URL(mUrl).openStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                NewsItem item = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                     event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    if (tag.equals("item")) {
                        item = new NewsItem();
                        items.add(item);
                    } else if (item != null && tag.equals("title")) {
                        item.title = parser.nextText();
                    } else if (item != null && tag.equals("link")) {
                        item.link = parser.nextText();
                    }
                }
            } catch (Exception e) {
                // Unreachable or unreadable: the items read so far are listed
            }
            return items;
        }
    }
}
