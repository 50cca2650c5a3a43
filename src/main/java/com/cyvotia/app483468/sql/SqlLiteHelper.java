/*
 * Opens the app database through SQLiteOpenHelper and fills it from the db.xml asset. First
 * creation and every version upgrade both run that same script through an SqlLiteRunner bound to
 * the open database. A DBException from running the script is passed to ErrorHandler instead of
 * escaping the callback.
 */
package com.cyvotia.app483468.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvotia.app483468.error.DBException;
import com.cyvotia.app483468.error.ErrorHandler;

public class SqlLiteHelper extends SQLiteOpenHelper 
{
	private Context context;
	private final String scriptName = "db.xml";

    public SqlLiteHelper(Context context, String dbName, int dbVersion) 
	{
		super(context, dbName, null, dbVersion);
		this.context = context;
	}

    
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		SqlLiteRunner runner = new SqlLiteRunner(db, scriptName);
		
		try 
		{
			runner.execute(context);
		} 
		catch (DBException e) 
		{
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		SqlLiteRunner runner = new SqlLiteRunner(db, scriptName);
		
		try 
		{
			runner.execute(context);
		} 
		catch (DBException e) 
		{
			ErrorHandler.handleException(e);
		}
	}
}
