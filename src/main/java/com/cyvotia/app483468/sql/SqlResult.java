/*
 * Query result view used by SqlRunner's dependency checks, which close it once they have read it.
 */
package com.cyvotia.app483468.sql;

public abstract class SqlResult 
{
	public abstract boolean hasNext();
	public abstract boolean getBoolean(int columnIndex);
	public abstract long getLong(int columnIndex);
	public abstract boolean hasColumn(String colName);
	public abstract void close();
}
