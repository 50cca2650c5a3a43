package com.cyvotia.app483468.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvotia.app483468.orm.CyvoTiaOrmLiteSqliteOpenHelper;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlRunnerTest
{
	private static String guarded(String name, String check, String attrs)
	{
		return "<statement id='" + name + "_check' dependent='true' mode='select' " + attrs + ">" + check + "</statement>"
				+ "<statement id='" + name + "' depends='" + name + "_check' mode='insert'>INSERT INTO hit VALUES ('" + name + "')</statement>";
	}

	@Test
	public void dependencyConditionsDecideWhatRuns() throws Exception
	{
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE t (a INTEGER, b INTEGER)");
		db.execSQL("INSERT INTO t VALUES (1, 5)");
		db.execSQL("CREATE TABLE hit (name VARCHAR)");
		String script = "<script>"
				+ guarded("rows", "SELECT a FROM t", "type='bool' condition='exists' result='true'")
				+ guarded("norows", "SELECT a FROM t", "type='bool' condition='exists' result='false'")
				+ guarded("flag", "SELECT a FROM t", "type='bool' condition='equal' result='true'")
				+ guarded("noflag", "SELECT a FROM t WHERE a = 2", "type='bool' condition='equal' result='false'")
				+ guarded("column", "SELECT * FROM t LIMIT 0", "type='bool' condition='column_exists' column_name='b' result='true'")
				+ guarded("nocolumn", "SELECT * FROM t LIMIT 0", "type='bool' condition='column_exists' column_name='c' result='true'")
				// runs although the statement before it had a failed dependency
				+ "<statement id='orphan' depends='nowhere' mode='insert'>INSERT INTO hit VALUES ('orphan')</statement>"
				+ guarded("gt", "SELECT b FROM t", "type='integer' condition='greaterthan' result='4'")
				+ guarded("gte", "SELECT b FROM t", "type='integer' condition='greaterthanequal' result='6'")
				+ guarded("lt", "SELECT b FROM t", "type='integer' condition='lessthan' result='6'")
				+ guarded("lte", "SELECT b FROM t", "type='integer' condition='lessthanequal' result='4'")
				+ guarded("ne", "SELECT b FROM t", "type='integer' condition='notequal' result='5'")
				+ guarded("empty", "SELECT b FROM t WHERE a = 2", "type='integer' condition='equal' result='0'")
				+ guarded("badcondition", "SELECT a FROM t", "type='bool' condition='greaterthan' result='true'")
				+ guarded("badresult", "SELECT b FROM t", "type='integer' condition='equal' result='five'")
				+ "</script>";
		int run = new SqlLiteRunner(db, null).execute(SqlScript.loadScript(new ByteArrayInputStream(script.getBytes("UTF-8"))).getStatements(), false);

		StringBuilder hits = new StringBuilder();
		Cursor c = db.rawQuery("SELECT name FROM hit", null);
		while (c.moveToNext())
			hits.append(c.getString(0)).append(' ');
		c.close();
		db.close();
		assertEquals("rows flag noflag column orphan gt lt empty ", hits.toString());
		assertEquals(8, run);
	}

	@Test
	public void upgradeAddsMissingColumns()
	{
		Context context = RuntimeEnvironment.getApplication();
		SQLiteOpenHelper old = new SQLiteOpenHelper(context, "old.db", null, 1)
		{
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE Entity (url VARCHAR PRIMARY KEY, title VARCHAR, status INTEGER NOT NULL)");
			}

			public void onUpgrade(SQLiteDatabase db, int from, int to)
			{
			}
		};
		old.getWritableDatabase();
		old.close();

		SQLiteDatabase db = new CyvoTiaOrmLiteSqliteOpenHelper(context, "old.db", null, 2).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM Entity LIMIT 0", null);
		assertTrue(c.getColumnIndex("authorName") >= 0 && c.getColumnIndex("playableVideoUrl") >= 0);
		assertEquals(-1, c.getColumnIndex("link"));
		c.close();
	}
}
