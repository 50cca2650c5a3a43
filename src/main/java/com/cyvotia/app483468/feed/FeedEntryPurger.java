/*
 * Walks every Feed row, loads its entries through FeedManager.loadByFeed and passes everything
 * past the first max to FeedManager.deleteEntries. That call unlinks them from this feed and
 * deletes only the entries no other feed links. The count returned and logged is therefore entity
 * rows deleted, not links removed.
 */
package com.cyvotia.app483468.feed;

import android.content.Context;

import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.orm.SingletonOpenHelperManager;
import com.cyvotia.app483468.systems.LogSystem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Trims every stored feed to its newest entries.
 */
public class FeedEntryPurger {
    private Context context;

    public FeedEntryPurger(Context context) {
        this.context = context;
    }

    /**
     * Keeps the newest max entries of each feed and deletes the rest.
     * @return number of entries deleted
     */
    public int purge(int max) throws SQLException {
        Dao<Feed, Integer> feeds = SingletonOpenHelperManager.getInstance().getHelper(context).getDao(Feed.class);
        int purged = 0;
        for (Feed feed : feeds.queryForAll()) {
            List<Entity> entries = FeedManager.getInstance().loadByFeed(feed);
            if (entries.size() > max) {
                List<String> urls = new LinkedList<String>();
                // loadByFeed returns newest first, so this tail is the oldest part; with max 10
                // and 14 entries, indexes 10 to 13 go, and with max 0 every entry does.
                for (Entity entry : entries.subList(max, entries.size()))
                    urls.add(entry.getUrl());
                purged += FeedManager.getInstance().deleteEntries(feed, urls);
            }
        }
        LogSystem.getLogger().info("Purged " + purged + " feed entries");
        return purged;
    }
}
