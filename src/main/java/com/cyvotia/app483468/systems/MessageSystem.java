/*
 * Routes Android Message objects to handlers chosen by their what code. On creation it builds one
 * feed adapter and one album adapter, each with its own load callback. It then registers a load
 * handler and a refresh handler for each list's view, plus three error handlers. handleMessage
 * looks up the message code in that table and delegates to the matching handler.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.album.AlbumAdapter;
import com.cyvotia.app483468.album.callback.AlbumLoadCallBack;
import com.cyvotia.app483468.feed.FeedAdapter;
import com.cyvotia.app483468.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app483468.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app483468.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app483468.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app483468.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app483468.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app483468.message.IMessageHandler;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {
    private Map<Integer, IMessageHandler> handlers;
    
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        handlers = new TreeMap<Integer, IMessageHandler>();
        // The same adapter instance goes to the 10001 load handler and the 10004 refresh handler,
        // so both work on one adapter; albumAdapter is shared the same way by 10003 and 10005.
        FeedAdapter adapter = new FeedAdapter(context, new ThumbnailLoadCallBack(context));
        AlbumAdapter albumAdapter = new AlbumAdapter(context, new AlbumLoadCallBack(context));
        
        // Map message codes (Message.what) to their handlers
        handlers.put(10001, new FeedLoadMessageHandler(context, adapter, R.id.feedview));
        handlers.put(10003, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
        handlers.put(10004, new FeedListRefreshHandler(adapter));
        handlers.put(10005, new FeedListRefreshHandler(albumAdapter));
        handlers.put(10006, new FeedErrorMessageHandler());
        handlers.put(10007, new FeedReloadErrorMessageHandler());
        handlers.put(10008, new FeedConnectionErrorMessageHandler());
                        
        return true;
    }
    
    
    /**
     * Returns true only after a registered handler ran. It returns false when doOnCreate has not
     * run yet and handlers is still null, or when the code has no entry, for example 10002, which
     * the table skips.
     */
    public final boolean handleMessage(BaseActivity context, Message message) 
    {
        boolean retVal = false;
        if(handlers != null) {
            IMessageHandler handler = handlers.get(message.what);
            if(handler != null) {
                handler.handleMessage(context, message);
                retVal = true;
            }
        }
        
        return retVal;
    }
}
