/*
 * Wraps an Android Cursor as a SqlResult that is read one value per row: each getter reads a
 * column of the current row and then moves the cursor on, updating hasNext.
 */
package com.cyvotia.app483468.sql;

import android.database.Cursor;

public class CursorResult extends SqlResult
{
	private Cursor cursor;
	private boolean hasNext = false;
	
	public CursorResult(Cursor cursor)
	{
		this.cursor  = cursor;
		this.hasNext  = cursor.moveToFirst();
	}
	
	@Override
	public boolean hasNext() 
	{
		return hasNext;
	}

	public boolean getBoolean(int columnIndex)
	{
		// Any stored integer other than 1, including 0 and 2, reads as false.
		boolean result = cursor.getInt(columnIndex) == 1;
		
		hasNext = cursor.moveToNext();
		
		return result;
	}


	public long getLong(int columnIndex)
	{
		long result = cursor.getLong(columnIndex);
		hasNext = cursor.moveToNext();
		return result;
	}


	public boolean hasColumn(String colName)
	{
		return (cursor.getColumnIndex(colName) >= 0);
	}


	public void close()
	{
		cursor.close();
	}
}
