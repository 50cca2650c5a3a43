/*
 * Sets up the OrmLite database helper and tears it down again. doOnCreate reads the database
 * version and name from the config system and installs a factory on the shared
 * SingletonOpenHelperManager that builds a CyvoTiaOrmLiteSqliteOpenHelper from those values. It
 * then fetches the helper and, outside test mode, starts a FeedEntityPurgerTask. doOnDestroy
 * cancels the purger, releases the helper and clears the OrmLite DAO cache. setTestMode only
 * affects the database name if it is called before doOnCreate, since the name is chosen there.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.feed.FeedEntityPurgerTask;
import com.cyvotia.app483468.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app483468.orm.SingletonOpenHelperManager;
import com.cyvotia.app483468.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

/**
 * Handle the startup and shutdown of the Orm Stuff
 * 
 *
 */
public class ORMSystem extends BaseSystem {
    private OrmLiteSqliteOpenHelper helper;
    private String dbName;
    private int dbVersion;
    
    // Keep the running purger so a previous one can be cancelled before starting a new one
    private FeedEntityPurgerTask purger = null;
    private boolean testMode = false;
    
    /**
     * Reports that this system does not initialise automatically.
     */
    @Override
    public boolean isAutoInit() {
        return false;
    }
    
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        boolean retVal = true;
        
        dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("db.version", 1);      
        if(testMode) {                        
            // In test mode each creation gets a fresh database name: the Base64 text of a random
            // double's string form. This keeps test runs away from the configured database file.
            dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());            
        } else {
            dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("db.name", "cyvotia.db");            
        }                           
                   
        // The anonymous factory reads dbName and dbVersion from this instance when getHelper
        // builds a helper. Both are therefore assigned above before the factory is installed and
        // used.
        OpenHelperManager.SqliteOpenHelperFactory factory = new OpenHelperManager.SqliteOpenHelperFactory(){
            @Override
            public OrmLiteSqliteOpenHelper getHelper(Context context) {
                return new CyvoTiaOrmLiteSqliteOpenHelper(context, dbName, null, dbVersion);
            }       
        };
        SingletonOpenHelperManager.getInstance().setFactory(factory);
        helper = SingletonOpenHelperManager.getInstance().getHelper(context);          
        
        
        if(helper != null && !testMode) {
            // A purger left over from an earlier creation is cancelled, with interruption allowed,
            // before a new task is started and stored.
            if(purger != null) {
                purger.cancel(true);
            }
            
            purger = new FeedEntityPurgerTask();
            purger.execute(context);
        }
        
        // A null helper makes creation report failure. In test mode the purger is skipped, but
        // this check still applies.
        if(helper == null) {
            retVal = false;
        }
        return retVal;
    }
    
    
    @Override
    protected void doOnDestroy(Context context) throws Exception {
        try {            
            if(purger != null) {
                purger.cancel(true);
                purger = null;
            }            
            SingletonOpenHelperManager.getInstance().release();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        } finally {
            // Runs in finally, so DAOs cached by OrmLite are dropped even when cancelling the
            // purger or releasing the helper throws.
            DaoManager.clearCache();
        }
        
        super.doOnDestroy(context);
    }

    
    
    
    
    public final String getDbName() {
        return dbName;
    }

    public final int getDbVersion() {
        return dbVersion;
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }    
    
    public final boolean isTestMode() {
        return testMode;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
