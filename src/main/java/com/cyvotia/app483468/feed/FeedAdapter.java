/*
 * Concrete feed adapter that inflates the feed_entry row layout and fills it from an Entity. Text
 * colors come from the theme in the app config. Icons for video, audio and location are shown only
 * when the entry has the matching value. Optional fields such as the author and date collapse when
 * they are absent. Each holder field is null-checked, so a row layout that lacks a view is
 * tolerated.
 */
package com.cyvotia.app483468.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app483468.ui.ViewHolder;
import com.cyvotia.app483468.util.DateUtils;
import com.cyvotia.app483468.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

    public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
        super(context, callback);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent; the list attaches the row itself.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public void initViewHolder(View view, ViewHolder holder) {
        // The lookups run once per inflated row, and the results are cached in the holder for
        // reuse.
        holder.row = (ViewGroup) view.findViewById(R.id.list_row);
        holder.title = (TextView) view.findViewById(R.id.entryTitle);
        holder.summary = (TextView) view.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) view.findViewById(R.id.authorName);
        holder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);

        // Theme colors are set here when the row is created and set again in updateViewHolder on
        // each bind.
        if (holder.summary != null) {
            holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
        }
        if (holder.title != null) {
            holder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
        }
        if (holder.pubDate != null) {
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }

    @Override
    public void updateViewHolder(View view, ViewHolder holder, Entity entry) {
        String audioUrl = entry.getPlayableAudioUrl();
        String movieUrl = entry.getPlayableVideoUrl();
        // Only the latitude is checked to decide whether the location icon is shown.
        String geoPoint = entry.getGeoPointLat();

        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();


        // Each icon is explicitly hidden when its value is missing, because a recycled row may
        // still show it from an earlier entry.
        if (holder.movieIcon != null) {
            if (!StringUtils.isNull(movieUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (holder.audioIcon != null) {
            if (!StringUtils.isNull(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (holder.geoIcon != null) {
            if (!StringUtils.isNull(geoPoint)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
        }
        if (holder.summary != null) {
            holder.summary.setText(entry.getSummary());
            holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
        }
        if (holder.authorName != null) {
            // A missing author hides the view instead of leaving it empty, so the row layout
            // closes the gap.
            if (!StringUtils.isNull(entry.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }
        if (holder.pubDate != null) {
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // The date is formatted with the shared FEED_ENTRY_FORMATTER.
                holder.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView getImageView(View view) {
        // The thumbnail target that the base adapter hides at creation and fills during binding.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }
}
