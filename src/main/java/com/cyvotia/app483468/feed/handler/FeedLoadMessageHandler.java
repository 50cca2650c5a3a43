/*
 * Binds a freshly loaded feed to its list once a load-complete message arrives. It reads the url
 * and view ids from the bundle and shows the refresh control in place of the progress indicator.
 * It then looks the feed up again in the feed store by url and installs a new scroll listener and
 * the adapter filled with the feed's entries. If the store has no feed for the url, it logs an
 * error and switches to the error view instead.
 */
package com.cyvotia.app483468.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.feed.AbstractFeedAdapter;
import com.cyvotia.app483468.feed.FeedListScrollListener;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.message.IMessageHandler;
import com.cyvotia.app483468.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> feedAdapter;
    /**
     * A negative viewId turns off view switching on both the success path and the missing-feed
     * path.
     */
    private int viewId;
    private FeedListScrollListener listener;

    public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;

        this.viewId = viewId;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        Bundle data = message.getData();
        String url = data.getString("url");
        int listViewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");

        LogSystem.getLogger().info("Feed [" + url + "] loaded");

        AbsListView listView = (AbsListView) activity.findViewById(listViewId);
        View sectionView = activity.findViewById(sectionViewId);

        // Both slider controls are looked up inside the section view and may be absent, hence the
        // null checks. sectionView itself must exist.
        View imgRefresh = sectionView.findViewById(R.id.slider_refresh);
        if (imgRefresh != null) {
            imgRefresh.setVisibility(View.VISIBLE);
        }

        View sliderProgress = sectionView.findViewById(R.id.slider_progress);
        if (sliderProgress != null) {
            sliderProgress.setVisibility(View.GONE);
        }

        Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);

        // A new listener replaces both the field and the list's scroll listener on every message,
        // even when the feed turns out to be missing.
        listener = new FeedListScrollListener(feedAdapter);
        listView.setOnScrollListener(listener);

        if (feed != null) {
            feedAdapter.setFeed(feed);
            feedAdapter.setUrl(url);

            List<Entity> entries = feed.getEntries();
            if (entries == null || entries.size() == 0) {
                LogSystem.getLogger().warn("No entries for feed [" + url + "]");
            }

            // A null or empty entry list is still passed on after the warning. reset and
            // notifyDataSetChanged run before setAdapter, so the list attaches to an adapter that
            // already holds the new entries.
            feedAdapter.setEntries(entries);
            feedAdapter.reset();
            feedAdapter.notifyDataSetChanged();
            listView.setAdapter(feedAdapter);

            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(viewId);
            }
        } else {
        	LogSystem.getLogger().error("No reference for feed [" + url + "]");
            
            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
            }
        }
    }
}
