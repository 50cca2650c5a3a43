/*
 * Drives the screen's main ViewFlipper. Creation finds the flipper in the Activity and gives it
 * fade-in and fade-out animations. showView switches the flipper to a child found by id,
 * optionally storing data in that view's tag. getViewForType maps a section type string to a view
 * id. Creation fails when the context is not an Activity or the flipper is missing.
 */
package com.cyvotia.app483468.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app483468.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem
{
    public static final int LOADING = R.id.loaderview;
    public static final int FEED = R.id.feedview;
    public static final int ALBUM = R.id.albumview;
    public static final int FEED_ERROR = R.id.errorview;
    /**
     * PHONEGAP and MESSAGE_POSTAGE are negative constants, not resource ids, so they cannot clash
     * with the R.id values above.
     */
    public static final int PHONEGAP = -100;
    public static final int MESSAGE_POSTAGE = -101;
       
    /**
     * Keys are exact strings, so lookups are case sensitive; "RSS", for example, is not found and
     * getViewForType falls back to FEED.
     */
    private static final Map<String,Integer> sectionMap;
    static {
        // Maps section types to views.
        sectionMap = new TreeMap<String,Integer>();        
        sectionMap.put("album", ALBUM);
        sectionMap.put("rss", FEED);
        sectionMap.put("message", MESSAGE_POSTAGE);
        sectionMap.put("html", PHONEGAP);        
    }
    
    private ViewFlipper flipper;
    private Activity context;
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception
    {
        boolean retVal = false;
        if(context instanceof Activity) {
            this.context = (Activity) context;
            flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
            if(flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);                
            }
            retVal = (flipper != null);           
        }
        return retVal;
    }
    
    
    /**
     * Show the requested view
     * @param viewId
     */
    public final View showView(int viewId) {
        // The cast passes null as the varargs array itself rather than as a one-element array, so
        // the other overload sees data == null and leaves the tag unchanged.
        return showView(viewId, (Object []) null);
    }
    
    /**
     * Show the requested view, objects are stored in it's tag
     * @param viewId
     */
    public final View showView(int viewId, Object... data) {
        assertFlipper();
        View retVal = this.getView(viewId);        
        // With data null the previous tag stays. Any non-null array, even an empty one, replaces
        // it.
        if(data != null) {
            retVal.setTag(data);
        }
                
        // indexOfChild gives the view's position only when it is a direct child of the flipper;
        // otherwise it returns -1.
        int index = flipper.indexOfChild(retVal);
        LogSystem.getLogger().info("Showing view " + viewId + " at index " + index);
        flipper.setDisplayedChild(index);
        return retVal;
    }
    
    /**
     * return requested view
     * @param viewId
     */
    public final View getView(int viewId)
    {
        assertFlipper();
        return flipper.findViewById(viewId);
    }
    
    
    public final int getViewForType(String type)
    {                
        // Null or unknown types fall back to FEED: "album" yields ALBUM, while "video" yields
        // FEED.
        int retId = FEED;
        if(type != null && sectionMap.containsKey(type)) {                    
            retId = sectionMap.get(type);            
        }
        return retId;
    }
    
    
    public final ViewFlipper getFlipper()
    {
        return this.flipper;
    }
    
    
    /**
     * Retries the lookup for a flipper that was null at creation, using the Activity saved then.
     * With no saved Activity, the flipper stays null.
     */
    private final void assertFlipper() {
        // Look the flipper up again if it wasn't found yet
        if(flipper == null && context != null) {
            flipper = (ViewFlipper) context.findViewById(R.id.main_content_flipper);
        }
      
    }
}
