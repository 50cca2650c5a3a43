package com.cyvotia.app483468.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * SQLLiteRunner that just takes in an XML config file.  This class will also 
 * automatically handle Dependant SQL statements.
 *
 */
public class SqlLiteRunner extends AndroidSqlRunner
{
	private SQLiteDatabase db;
	
	public SqlLiteRunner(SQLiteDatabase db, String scriptName)
	{
		super(scriptName);
		this.db = db;
	}
	
	@Override
	public SqlResult executeSelect(String sql) 
	{
		// The returned result owns the cursor, and the caller must close it.
		return new CursorResult(db.rawQuery(sql, null));
	}

	@Override
	public void executeUpdate(String sql) 
	{
		// Update and insert are handled identically: compile, run with no result, close even on failure.
		SQLiteStatement stmt = db.compileStatement(sql);
		try
		{
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}

	@Override
	public void executeInsert(String sql) 
	{
		SQLiteStatement stmt = db.compileStatement(sql);
		try
		{
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}

}
