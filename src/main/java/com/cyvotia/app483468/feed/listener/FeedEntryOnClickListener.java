/*
 * Opens a web view screen when an entry in a feed list is tapped. The feed's own URL always goes
 * into the intent, and the tapped entry's URL and title are added when the adapter holds an entry
 * at that position.
 */
package com.cyvotia.app483468.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app483468.activity.WebViewActivity;
import com.cyvotia.app483468.feed.FeedAdapter;
import com.cyvotia.app483468.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public FeedEntryOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The cast requires the list to be backed by a FeedAdapter; any other adapter throws
        // ClassCastException here.
        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();

        // create intent
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getUrl());

        // apply params (can be null - no problem)
        Entity feedEntry = adapter.getFeed().get(position);
        // When the slot is null only the "url" extra is sent, so the web view must cope without
        // "entry_url" and "caption".
        if (feedEntry != null) {
            intent.putExtra("entry_url", feedEntry.getUrl());
            intent.putExtra("caption", feedEntry.getTitle());
        }

        // start activity with url property
        context.startActivity(intent);
    }
}
