/*
 * Holds a single AndroidLogger for the app, set to DEBUG level on creation, and hands it out
 * through a static lookup of the system registered in SystemManager.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.log.AndroidLogger;
import com.cyvotia.app483468.log.Logger;

public class LogSystem extends BaseSystem {
    private AndroidLogger logger = new AndroidLogger();
    
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        if(logger != null) {
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
        return true;
    }
    
    
    /**
     * The registered LOG_SYSTEM entry must be a LogSystem, or the cast throws ClassCastException.
     */
    public static final Logger getLogger() {
        return ((LogSystem)SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
    }
}
