/*
 * Serves two paths. loadFeed and loadAlbum put up the loading view and hand the url to the feed
 * store, leaving FeedLoadCallBack to fill the target view. updateFeed downloads through the feed
 * system's provider. In one transaction it then upserts the Feed row by url and runs an
 * EntityMerger whose create, update and delete hooks write Entity rows and their feedentity links.
 * loadByFeed and deleteEntries read and trim those links, and FeedEntryPurger uses them too.
 */
package com.cyvotia.app483468.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.CyvoTiaException;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.callback.FeedLoadCallBack;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.feed.components.FeedEntity;
import com.cyvotia.app483468.feed.provider.FeedProviderResult;
import com.cyvotia.app483468.orm.EntityMerger;
import com.cyvotia.app483468.orm.MergeResult;
import com.cyvotia.app483468.provider.SimpleUrlProvidable;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.systems.ViewSystem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads feeds into the screens through the feed store, and downloads feeds into the database:
 * a Feed row per url, an Entity row per item and a feedentity row linking them.
 */
public final class FeedManager {
    private static final FeedManager instance = new FeedManager();

    private FeedManager() {
    }

    public static FeedManager getInstance() {
        return instance;
    }

    public void loadFeed(BaseActivity source, String url, String section, boolean addToHistory) {
        // loadFeed and loadAlbum differ only in the view the callback fills and the message code
        // passed to it.
        load(source, url, section, addToHistory, R.id.feedview, 10001);
    }

    public void loadAlbum(BaseActivity source, String url, String section, boolean addToHistory) {
        load(source, url, section, addToHistory, R.id.albumview, 10003);
    }

    /**
     * Shows the loading view; the callback answers with the loaded message, or the error view's 10006.
     */
    private void load(BaseActivity source, String url, String section, boolean addToHistory, int view, int loadedMessage) {
        SystemManager.getInstance().getViewSystem().showView(ViewSystem.LOADING);
        SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url,
                new FeedLoadCallBack(source, url, section, view, R.id.slider, loadedMessage, 10006, addToHistory));
    }

    /**
     * Downloads the feed through the feed system's provider and merges it into the database. A
     * failed download comes back with the provider's result and no data; a failed store with
     * RESULT_FAIL_INTERNAL_ERROR and no data.
     */
    public FeedProviderResult updateFeed(Context context, String url, final ICallback<Feed> callback) {
        FeedProviderResult result = SystemManager.getInstance().getFeedSystem().getProvider().getData(context, new SimpleUrlProvidable(url), callback);
        final Feed feed = result.getData();
        if (feed != null) {
            try {
                // ORMLite rolls the transaction back on any exception from the callable and
                // rethrows it as a SQLException. The IllegalStateExceptions from the merger hooks
                // therefore also reach the catch below, with the Feed row and every entry write
                // undone.
                MergeResult merged = TransactionManager.callInTransaction(connectionSource(), new Callable<MergeResult>() {
                    public MergeResult call() throws Exception {
                        return store(feed, callback);
                    }
                });
                LogSystem.getLogger().info("Feed [" + url + "] stored: " + merged.created + " created, " + merged.updated + " updated, " + merged.deleted + " deleted");
            } catch (SQLException e) {
                ErrorHandler.handleException(e);
                // Dropping the data makes a failed store look like a failed download to callers
                // that test getData() for null, as updateFeedAsync does.
                result.setData(null);
                result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
            }
        }
        return result;
    }

    /**
     * Runs updateFeed off the UI thread. A stored feed is answered with onCompleteImmediate (the
     * loaded message) and onCompleteUI, a failure with onError on the UI thread.
     */
    public void updateFeedAsync(final BaseActivity source, final String url, final FeedLoadCallBack callback) {
        new AsyncTask<Void, Void, FeedProviderResult>() {
            @Override
            protected FeedProviderResult doInBackground(Void... params) {
                FeedProviderResult result = updateFeed(source, url, callback);
                if (result.getData() != null) {
                    // This runs on the background thread before onPostExecute, so it must not
                    // touch views.
                    callback.onCompleteImmediate(result.getData(), result.getResult());
                }
                return result;
            }

            @Override
            protected void onPostExecute(FeedProviderResult result) {
                if (result.getData() != null) {
                    callback.onCompleteUI(result.getData(), result.getResult());
                } else {
                    callback.onError(new CyvoTiaException("Feed [" + url + "] not updated: " + Result.decode(result.getResult())), result.getResult());
                }
            }
        }.execute();
    }

    public Feed loadFeedByUrl(String url) throws SQLException {
        Dao<Feed, Integer> feeds = dao(Feed.class);
        QueryBuilder<Feed, Integer> query = feeds.queryBuilder();
        // SelectArg binds the url as a statement parameter instead of writing it into the SQL
        // text. queryForFirst gives null when no row matches, and store relies on that.
        query.where().eq("url", new SelectArg(url));
        return feeds.queryForFirst(query.prepare());
    }

    /**
     * The feed's entries, newest first.
     */
    public List<Entity> loadByFeed(Feed feed) throws SQLException {
        // The link builder selects only entity_id for this feed. It serves as an IN subquery on
        // Entity.url, which is the Entity id, so no join is needed.
        QueryBuilder<FeedEntity, Integer> links = this.<FeedEntity, Integer>dao(FeedEntity.class).queryBuilder();
        links.selectColumns("entity_id").where().eq("feed_id", new SelectArg(feed.getId()));
        QueryBuilder<Entity, String> query = this.<Entity, String>dao(Entity.class).queryBuilder();
        // Ordering by pubdate descending puts the newest first, which FeedEntryPurger relies on
        // when it cuts the tail.
        query.orderBy("pubdate", false).where().in("url", links);
        return query.query();
    }

    public Entity loadEntryByUrl(String url) throws SQLException {
        return this.<Entity, String>dao(Entity.class).queryForId(url);
    }

    /**
     * Unlinks the entries from the feed and deletes those that no feed links any more.
     * @return number of entries deleted
     */
    int deleteEntries(Feed feed, Collection<String> urls) throws SQLException {
        Dao<Entity, String> entities = dao(Entity.class);
        int deleted = 0;
        for (String url : urls) {
            // Only this feed's link is removed first, and the lookup that follows decides the
            // rest. An entry shared by two feeds loses one link, keeps its row and is not counted.
            entities.updateRaw("DELETE FROM feedentity WHERE feed_id = ? AND entity_id = ?", String.valueOf(feed.getId()), url);
            if (entities.queryRaw("SELECT entity_id FROM feedentity WHERE entity_id = ?", url).getResults().isEmpty()) {
                entities.deleteIds(Collections.singleton(url));
                deleted++;
            }
        }
        return deleted;
    }

    private MergeResult store(final Feed feed, ICallback<Feed> callback) throws SQLException {
        Feed stored = loadFeedByUrl(feed.getUrl());
        // lastUpdated is stamped on every store, whether the row is new or already exists.
        feed.setLastUpdated(new Date());
        if (stored == null) {
            this.<Feed, Integer>dao(Feed.class).create(feed);
        } else {
            // Taking the stored id makes update hit the existing row and keys the link queries
            // below to it.
            feed.setId(stored.getId());
            this.<Feed, Integer>dao(Feed.class).update(feed);
        }

        final Dao<Entity, String> entities = dao(Entity.class);
        final Dao<FeedEntity, Integer> links = dao(FeedEntity.class);
        // A missing entry list is merged as an empty one, so merge always gets a collection.
        List<Entity> entries = feed.getEntries() != null ? feed.getEntries() : new LinkedList<Entity>();
        return new EntityMerger<Entity, String>() {
            @Override
            public Collection<String> getMatchingIdentifiers(Collection<Entity> in) {
                // Matching means already linked to this feed, not just present in Entity. An entry
                // stored for another feed counts as new here, and create's createOrUpdate then
                // reuses its row.
                Collection<String> all = getAllIdentifiers();
                List<String> matching = new LinkedList<String>();
                for (Entity e : in) {
                    if (all.contains(e.getUrl()))
                        matching.add(e.getUrl());
                }
                return matching;
            }

            @Override
            public Collection<String> getAllIdentifiers() {
                // The hook signatures declare no checked exceptions, so SQL errors are rethrown as
                // IllegalStateException, which ends the transaction with a rollback.
                try {
                    List<String> ids = new LinkedList<String>();
                    for (String[] row : links.queryRaw("SELECT entity_id FROM feedentity WHERE feed_id = ?", String.valueOf(feed.getId())).getResults())
                        ids.add(row[0]);
                    return ids;
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public boolean delete(String id) {
                // Answers true only when the entry row itself was deleted. An entry still linked
                // by another feed is unlinked but answers false.
                return delete(Collections.singleton(id)) > 0;
            }

            @Override
            public int delete(Collection<String> ids) {
                try {
                    // Goes through deleteEntries, so entries dropped from the feed are unlinked
                    // and removed the same way the purger removes them.
                    return deleteEntries(feed, ids);
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public int create(Collection<Entity> in) {
                try {
                    // One timestamp serves the whole batch, so entries created together share
                    // dateCreated and dateModified.
                    Date now = new Date();
                    for (Entity e : in) {
                        e.setDateCreated(now);
                        e.setDateModified(now);
                        // createOrUpdate is used because the url may already be an Entity row
                        // linked from another feed. That row then takes this entity's fields,
                        // dates included, and gains a link to this feed.
                        entities.createOrUpdate(e);
                        links.create(new FeedEntity(feed, e));
                    }
                    // Counts every entry handed in, whether createOrUpdate created or updated its
                    // row.
                    return in.size();
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public int update(Collection<Entity> in) {
                try {
                    int updated = 0;
                    for (Entity e : in) {
                        // The stored dateCreated is carried over, so an update moves only
                        // dateModified.
                        e.setDateCreated(entities.queryForId(e.getUrl()).getDateCreated());
                        e.setDateModified(new Date());
                        updated += entities.update(e);
                    }
                    return updated;
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }.merge(entries, callback);
    }

    private ConnectionSource connectionSource() {
        return SystemManager.getInstance().getORMSystem().getHelper().getConnectionSource();
    }

    /**
     * Explicit type arguments, as in this.<Entity, String>dao(...), are needed where the result is
     * used in a chain and cannot be inferred from an assignment.
     */
    private <T, I> Dao<T, I> dao(Class<T> type) throws SQLException {
        return DaoManager.createDao(connectionSource(), type);
    }
}
