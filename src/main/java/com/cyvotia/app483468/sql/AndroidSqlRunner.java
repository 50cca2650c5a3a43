package com.cyvotia.app483468.sql;

import android.content.Context;

import com.cyvotia.app483468.error.DBException;
import com.cyvotia.app483468.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract class that will load an XML config file.  This class will also 
 * automatically handle Dependant SQL statements.  The file must be in the
 * {APK}/assets directory
 *
 */
public abstract class AndroidSqlRunner extends SqlRunner
{
    private String scriptName;

	public AndroidSqlRunner(String scriptName)
	{
		this.scriptName = scriptName;
	}
	
	/**
	 * Executes the SQL in the specified file
	 * @return number of SQL statements invoked
	 */
	public int execute(Context context) throws DBException
	{
		int result = -1;
		InputStream in = null;
		
		SqlScript script;
		try 
		{
			in = context.getAssets().open(scriptName);
			script = SqlScript.loadScript(in);
		} 
		catch (Exception e) 
		{
			// Open and parse failures both surface as DBException, and the finally block still
			// closes the asset stream.
			throw new DBException(e);
		}
		finally
		{
			if(in != null)
			{
				try 
				{
					in.close();
				} 
				catch (IOException e) 
				{
					ErrorHandler.handleException(e);
				}
			}
		}
		if(script != null)
		{
			// Statements run with failOnError false, so a failing statement is logged and the rest
			// still run. The result is -1 only when no script was loaded.
			result = execute(script.getStatements(), false);
		}
		
		return result;
	}

}
