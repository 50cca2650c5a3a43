package com.cyvotia.app483468.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Process-wide holder of one ORMLite open helper, created on first request and dropped by release.
 */
public class SingletonOpenHelperManager {

	private OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	
	private final static SingletonOpenHelperManager instance = new SingletonOpenHelperManager();
	
	private SingletonOpenHelperManager(){}
	
	public final static SingletonOpenHelperManager getInstance(){
		return instance;
	}
	
	public final OpenHelperManager.SqliteOpenHelperFactory getFactory(){
		return this.factory;
	}
	
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory){
		this.factory = factory;
	}
	
	public synchronized OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			// Only one thread may enter this block at a time.
			synchronized (this) {
				// Check again in case that previous thread had just set helper
				if (helper == null) {
					// Falls back to the class-name factory when none was set. A factory set after
					// the helper exists takes effect only after release.
					if (this.factory == null) { 
						this.setFactory(new ClassNameProvidedOpenHelperFactory() );
					}
					
					helper = this.factory.getHelper(context);
				}
			}
		}
		
		return helper;
	}

	public void release() {
		// Only one thread may enter this block at a time.
		synchronized (this) {
			if (helper != null) {				
				try {
					helper.close();
				} catch (NullPointerException e) {
					// ignored; the helper is discarded below anyway
				}
				
				// Clearing the field makes the next getHelper call build a new helper.
				helper = null;
			}
		}
	}

}
