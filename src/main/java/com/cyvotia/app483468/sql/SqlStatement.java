/*
 * Plain holder for one statement. Every attribute is kept as the text it was set to, and the
 * setters do no parsing or checking. No field is typed by the nested enums, so any conversion to
 * them happens outside this class.
 */
package com.cyvotia.app483468.sql;

/**
 * One statement of a script, with the attributes StatementParser reads from its element.
 */
public class SqlStatement
{
	/**
	 * These are fixed value sets kept beside the string fields; Enum.valueOf on a field's text
	 * throws for any name not listed, so case and spelling must match exactly.
	 */
	public enum Condition { exists, equal, column_exists, greaterthan, greaterthanequal, lessthan, lessthanequal, notequal }
	public enum ReturnType { bool, integer }
	public enum StatementMode { select, update, insert }

	private String id;
	private String depends;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runat;
	private String columnName;
	/**
	 * Starts false, so a statement whose setter is never called reads as not dependent.
	 */
	private boolean dependent = false;
	private String statement;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDepends()
	{
		return depends;
	}

	public void setDepends(String depends)
	{
		this.depends = depends;
	}

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public void setRunat(String runat)
	{
		this.runat = runat;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public boolean isDependent()
	{
		return dependent;
	}

	public void setDependent(boolean dependent)
	{
		this.dependent = dependent;
	}

	public String getStatement()
	{
		return statement;
	}

	public void setStatement(String statement)
	{
		this.statement = statement;
	}
}
