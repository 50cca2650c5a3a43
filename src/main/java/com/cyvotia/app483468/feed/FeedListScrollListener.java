/*
 * Drives the adapter's reload gate from scroll state changes alone, and leaves onScroll empty.
 */
package com.cyvotia.app483468.feed;

import android.widget.AbsListView;

/**
 * Holds back adapter reloads while the list flings, and runs the reload that was held back once
 * the list comes to rest.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {
    private AbstractFeedAdapter<?> adapter;

    public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle and touch scrolling both allow reloads; only a fling blocks them.
        adapter.setCanReload(scrollState != SCROLL_STATE_FLING);
        if (scrollState == SCROLL_STATE_IDLE && adapter.isPendingReload()) {
            // The pending flag is cleared before the refresh, so a later idle with no new
            // held-back reload does not refresh again.
            adapter.clearReloadPending();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the scroll state matters here.
    }
}
