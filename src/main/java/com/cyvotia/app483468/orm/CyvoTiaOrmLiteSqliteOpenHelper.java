/*
 * Creates and migrates the app's SQLite schema for OrmLite by running SQL scripts, named
 * db_create.xml and db_update.xml, through SqlLiteRunner against the open database. onCreate runs
 * the create script and then calls onUpgrade from version 0 to 1, so a fresh database also gets
 * the update script. onUpgrade runs the update script whenever the new version is higher than the
 * old one. A script failure arrives as a DBException and is passed to ErrorHandler rather than
 * thrown.
 */
package com.cyvotia.app483468.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app483468.error.DBException;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.sql.SqlLiteRunner;
import com.cyvotia.app483468.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
	private Context	context;
	private String databaseName;
	
	private static final String SCRIPT_CREATE_NAME = "db_create.xml";
	private static final String SCRIPT_UPDATE_NAME = "db_update.xml";
	
	public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		
		this.context = context;
		this.databaseName = databaseName;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
		
		SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_CREATE_NAME);
		try {
			runner.execute(this.context);
		} catch (DBException e) {
			ErrorHandler.handleException(e);
		}
		
		// Going through the upgrade path means a new install applies the same update script an
		// existing database would get. This step runs even if the create script failed, because
		// that exception was handled above.
		this.onUpgrade(db, connectionSource, 0, 1);
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		// Only a move to a higher version runs the script, and the same update script runs
		// whatever the two versions are. An equal or lower new version does nothing here.
		if ( newVersion > oldVersion ) {
			SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_UPDATE_NAME);
			try {
				runner.execute(this.context);
			} catch (DBException e) {
				ErrorHandler.handleException(e);
			}
		}
		
	}
}
