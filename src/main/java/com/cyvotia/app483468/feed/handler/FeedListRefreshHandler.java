/*
 * Refreshes a feed list adapter when a message arrives, or marks the refresh as pending when the
 * adapter reports it cannot reload yet.
 */
package com.cyvotia.app483468.feed.handler;

import android.os.Message;

import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.feed.AbstractFeedAdapter;
import com.cyvotia.app483468.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> adapter;

    public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        // The message contents are ignored, and only the adapter's state decides which branch
        // runs.
        if (adapter.isCanReload()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.markReloadPending();
        }
    }
}
