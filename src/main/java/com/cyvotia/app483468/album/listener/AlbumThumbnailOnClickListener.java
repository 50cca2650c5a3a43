/*
 * Opens AlbumImageActivity for a tapped thumbnail. The entry's feed url, image url and title are
 * passed as the extras feed_url, url and caption.
 */
package com.cyvotia.app483468.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app483468.activity.AlbumImageActivity;
import com.cyvotia.app483468.album.AlbumAdapter;
import com.cyvotia.app483468.feed.components.Entity;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
    
    private Context     context;
    
    public AlbumThumbnailOnClickListener(Context context) {
        this.context        = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The parent must be backed by an AlbumAdapter, and position indexes its entry list
        // directly. Rows must therefore match entries one to one, with no header rows.
        AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();
        Entity feedEntry = adapter.getEntries().get(position);
        Intent albumImageActivityIntent = new Intent(
                                                context,
                                                AlbumImageActivity.class);
        albumImageActivityIntent.putExtra("feed_url", feedEntry.getUrl());
        albumImageActivityIntent.putExtra("url", feedEntry.getImageUrl());
        albumImageActivityIntent.putExtra("caption", feedEntry.getTitle());
        context.startActivity(albumImageActivityIntent);
    }
    
   
    
    
}
