/*
 * Base list adapter that binds feed entities to rows and attaches cached thumbnails. getView
 * inflates or reuses a row through the abstract hooks, fills it with updateViewHolder, and then
 * looks for a usable cached image. It tries the thumbnail URL first and the full image URL second.
 * When no usable image is cached, it asks the image cache to fetch each URL once, with the
 * callback given at construction. The requests set remembers which URLs were already asked for
 * until reset clears it. Reload flags are kept under the adapter's lock so other threads can read
 * and set them.
 */
package com.cyvotia.app483468.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.image.cache.ImageCacheRef;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.ui.ViewHolder;
import com.cyvotia.app483468.util.StringUtils;
import com.cyvotia.app483468.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {

    private List<Entity> entries;
    private Feed feed;
    private String url;
    private boolean canReload = true;
    private boolean pendingReload = false;

    private Set<String> requests = null; //requests for listings per entry - some entries will have both an thumbnail url and image url
    private LayoutInflater inflater;

    private C callback;

    protected Context context;

    public AbstractFeedAdapter(Context context, C callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        // TreeSet keeps one copy of each requested URL, so contains/add stops duplicate fetches.
        this.requests = new TreeSet<String>();
        this.context = context;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return (entries == null) ? 0 : entries.size();
    }

    @Override
    public Object getItem(int i) {
        return (entries == null) ? null : entries.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clearing requests lets every URL be fetched again on later binds.
     */
    public void reset() {
        LogSystem.getLogger().info("Adapter reset");
        if (requests != null) {
            requests.clear();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Assumes entries is non-null here, which holds because getCount returns 0 when it is
        // null.
        Entity entry = entries.get(position);

        ViewHolder holder = null;

        if (view == null) {

            // A new row is made only when there is no recycled view. Its holder is stored in the
            // tag so later binds skip the findViewById lookups.
            view = createView(inflater);

            holder = new ViewHolder();

            initViewHolder(view, holder);

            holder.imageView = getImageView(view);
            holder.imageView.setVisibility(View.GONE);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.entry = entry;

        try {

            // An exception from a subclass's binding is reported rather than thrown, so the image
            // handling below still runs for the row.
            this.updateViewHolder(view, holder, entry);

        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        //Get the thumbnail from cache, if possible
        String thumbUrl = entry.getThumbnailUrl();
        String imageUrl = entry.getImageUrl();
        ImageCacheRef thumb = null;

        //Get the thumbUrl
        if (!StringUtils.isNull(thumbUrl)) {
            LogSystem.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");
            thumb = getImageForList(thumbUrl);
        }

        //If not found, get the image url
        if (thumb == null) {
            if (!StringUtils.isNull(imageUrl)) {
                LogSystem.getLogger().debug("Feed entry has image [" + thumbUrl + "]");
                thumb = getImageForList(imageUrl);
            }
        }

        //Default to no thumbnail
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);

        // if found in cache
        if (thumb != null) {
            holder.imageView.setImageDrawable(thumb.getThumbnail());
            holder.imageView.setVisibility(View.VISIBLE);
        } else { // if not found in cache we need to fetch it

            //Do not get any url if requested before request already made
            if (!StringUtils.isEmpty(thumbUrl)) {
                if (!requests.contains(thumbUrl)) {
                    LogSystem.getLogger().debug("No image for [" + thumbUrl + "]. Requesting...");
                    requests.add(thumbUrl);
                    SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, this.callback);
                }
            }

            if (!StringUtils.isEmpty(imageUrl)) {
                if (!requests.contains(imageUrl)) {
                    LogSystem.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
                    requests.add(imageUrl);
                    SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, this.callback);
                }
            }

        }

        return view;
    }

    /**
     * Returns the cached image for the url, or null if it is too small for the list.
     */
    protected ImageCacheRef getImageForList(String url) {

        // Two checks can null the result: a recycled bitmap, or an image too small for the list.
        ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);

        boolean okToDisplay = true;
        //Check if thumb has had its image data recycled
        if (thumb != null && thumb.getThumbnail() != null && thumb.getThumbnail().isRecycled()) {
            okToDisplay = false;
            // Removing the URL lets this bind request the image again.
            requests.remove(url);
            thumb = null;
        }

        //Check if the dimensions are large enough for list display
        //Want the dimensions to be at least 100 total
        if (okToDisplay && thumb != null) {
            // The width and height are added together. An original of 40x50 sums to 90 and is
            // rejected, while 60x50 sums to 110 and is shown. A rejected URL stays in requests, so
            // getView does not fetch it again until reset.
            Vector2D vector = thumb.getOriginalDimensions();
            int dimensionSum = vector.x + vector.y;
            if (dimensionSum < 100) {
                okToDisplay = false;
                LogSystem.getLogger().debug("image is too small [" + dimensionSum + "], ");
                thumb = null;
            }
        }
        return thumb;
    }

    /**
     * canReload and pendingReload are only touched under the adapter's monitor, so threads see a
     * consistent value.
     */
    public final synchronized boolean isCanReload() {
        return canReload;
    }

    protected final synchronized void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    /**
     * Subclass hooks, called in this order for a new row: createView, initViewHolder,
     * getImageView. updateViewHolder is called on every bind.
     */
    public abstract View createView(LayoutInflater inflater);

    public abstract void initViewHolder(View view, ViewHolder holder);

    public abstract void updateViewHolder(View view, ViewHolder holder, Entity entry);

    public abstract ImageView getImageView(View view);

    /**
     * pendingReload is only stored here; markReloadPending, clearReloadPending and isPendingReload
     * are its only readers and writers in this class.
     */
    public synchronized void markReloadPending() {
        this.pendingReload = true;
    }

    public synchronized void clearReloadPending() {
        this.pendingReload = false;
    }

    public synchronized boolean isPendingReload() {
        return pendingReload;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
