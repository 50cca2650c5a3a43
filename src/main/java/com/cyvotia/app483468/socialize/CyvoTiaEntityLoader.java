/*
 * Lets Socialize reopen a shared entity inside this app. An entity is loadable only when its
 * metadata names a known feed that holds an entry keyed by the entity key. Loading opens
 * WebViewActivity on that entry.
 */
package com.cyvotia.app483468.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.WebViewActivity;
import com.cyvotia.app483468.feed.IFeedStore;
import com.cyvotia.app483468.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {
    @Override
    public boolean canLoad(Context context, Entity entity) {
        boolean canLoad = false;

        if (!StringUtils.isEmpty(entity.getMetaData())) {
            IFeedStore feedStore = SystemManager.getInstance().getFeedSystem().getFeedStore();
            Feed feed = feedStore.getFeedShallow(entity.getMetaData());
            // Empty metadata, an unknown feed or a missing entry all leave canLoad false.
            if (feed != null && feedStore.getFeedEntry(feed.getUrl(), entity.getKey()) != null) {
                canLoad = true;
            }
        }

        return canLoad;
    }

    @Override
    public void loadEntity(Activity context, Entity entity) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The metadata carries the feed URL and the key carries the entry URL, matching how
        // SocializeUtils.insertActionBar builds the entity.
        intent.putExtra("url", entity.getMetaData());
        intent.putExtra("entry_url", entity.getKey());
        intent.putExtra("caption", entity.getDisplayName());
        context.startActivity(intent);
    }
}
