/*
 * Background task that trims stored feed entries to the "max.entries" limit from the system
 * config, using 100 when the limit is unset. It takes the Context as the first argument and
 * reports SQL failures through ErrorHandler.
 */
package com.cyvotia.app483468.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... args) {
        try {
            FeedEntryPurger purger = new FeedEntryPurger(args[0]);
            int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
            purger.purge(max);
        } catch (SQLException e) {
            ErrorHandler.handleException(e);
        }

        return null;
    }
}
