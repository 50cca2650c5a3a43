/*
 * Runs a map of parsed statements through three backend hooks that subclasses supply. execute
 * walks only the statements not flagged dependent, in map order. Before running one whose depends
 * names another id, it passes that referenced statement to checkDependency. checkDependency
 * validates the referenced statement's type, condition and expected result, runs it as a select,
 * and compares its first row or its columns against the expected result. Statements flagged
 * dependent are therefore never run on their own; they act only as guards for others.
 */
package com.cyvotia.app483468.sql;

import com.cyvotia.app483468.error.DBException;
import com.cyvotia.app483468.sql.SqlStatement.Condition;
import com.cyvotia.app483468.sql.SqlStatement.ReturnType;
import com.cyvotia.app483468.sql.SqlStatement.StatementMode;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.EmptyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Abstract class that runs SQL statements.  This class will also 
 * automatically handle Dependant SQL statements.
 *
 */
public abstract class SqlRunner
{
    /**
     * Returns a result that checkDependency reads and then closes.
     */
    public abstract SqlResult executeSelect(String sql);
    public abstract void executeUpdate(String sql);
    public abstract void executeInsert(String sql);

	/**
	 * Executes the given SQL statements
	 * @return number of SQL statements invoked
	 * @throws DBException 
	 */
	public int execute(Map<String, SqlStatement> statements, boolean failOnError) throws DBException
	{
		// Counts only statements whose run returned without an exception; skipped and failed ones
		// are left out.
		int processed = 0;
		// Dependent statements are dropped here, so they are evaluated only as checks for other
		// statements.
		Map<String, SqlStatement> copy = getNonDependentScripts(statements);
		if (!EmptyUtil.isEmpty(copy)) 
		{
			for (SqlStatement statement : copy.values()) 
			{
				boolean okToExecute = true;
				if (statement.getDepends() != null) 
				{
					// The lookup uses the full map, not the filtered copy, because the referenced
					// statement is normally one flagged dependent and so absent from the copy.
					SqlStatement dependentStatement = statements.get(statement.getDepends());
					
					if(dependentStatement != null)
					{
						okToExecute = checkDependency(dependentStatement);
					}
					else
					{
						// A missing target leaves okToExecute true, so the statement still runs.
						LogSystem.getLogger().warn("Statement [" + statement.getStatement() + "] with ID [" + statement.getId() + "] is said to depend on statement with ID [" + statement.getDepends() + "] but the latter could not be found.  The dependency will be ignored.");
					}
				}

				if (okToExecute) 
				{
					LogSystem.getLogger().info("Executing script: [" + statement.getStatement() + "].");
					// execute statement
					try 
					{
						// Only the update and insert modes reach the backend hooks.
						StatementMode mode = StatementMode.valueOf(statement.getMode());
						if (mode.equals(StatementMode.update)) 
						{
							executeUpdate(statement.getStatement());
						} 
						else if (mode.equals(StatementMode.insert)) 
						{
							executeInsert(statement.getStatement());
						}
						
						LogSystem.getLogger().info("Script: [" + statement.getStatement() + "] executed OK.");
						processed++;

					} 
					catch (java.lang.Exception e) 
					{
						// With failOnError true, the first failure aborts the whole loop. With
						// false, the error is logged and the next statement is tried.
						if (failOnError) 
						{
							throw new DBException(statement.getStatement(), e);
						} 
						else 
						{
							LogSystem.getLogger().error("Script error occurred on: " + statement.getStatement() + ": " + e.getMessage());
						}
					}
				} 
				else 
				{
					LogSystem.getLogger().info("Script: [" + statement.getStatement() + "] will not be executed due to a failed dependency.");
				}
			}

		}
		
		return processed;
	}

	/**
	 * Simple method to filter out dependent scripts and only return 
	 * non-dependant statements.
	 * @param statements The data structure holding the original Statements
	 * @return a non-dependent SqlStatement list
	 */
	private Map<String, SqlStatement> getNonDependentScripts(Map<String, SqlStatement> statements)
	{
		// LinkedHashMap keeps the input map's iteration order, which is the order execute runs
		// statements in.
		Map<String, SqlStatement> copy = new LinkedHashMap<String, SqlStatement>();
		for (SqlStatement statement : statements.values()) 
		{
			if (!statement.isDependent()) 
			{
				copy.put(statement.getId(), statement);
			}
		}
		return copy;
	}

	/**
	 * Checks to see if the dependency between the dependent script and the 
	 * specific SqlStatement check has been met.
	 * @param depends A SqlStatement value defining the criteria and method of 
	 *  evaluating the dependent statement
	 * @return true if the dependent statement has been met, false otherwise.
	 */
	private boolean checkDependency(SqlStatement depends) 
	{
		// Stays false unless a select-mode comparison below sets it, so every rejected path
		// returns false.
		boolean ok = false;

		// A target without the dependent flag is still evaluated. The flag only decides whether
		// execute would also run it directly.
		if (!depends.isDependent()) 
		{
			// just log a warning here
			LogSystem.getLogger().warn("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		String result = depends.getResult();
		if (depends.getType() != null && ReturnType.valueOf(depends.getType()) != null) 
		{
			ReturnType returnType = ReturnType.valueOf(depends.getType());
			if (depends.getCondition() != null && Condition.valueOf(depends.getCondition()) != null) 
			{
				Condition condition = Condition.valueOf(depends.getCondition());
				
				// check the result first (don't worry about dependant checks)
				try 
				{
					// This pass only checks that result parses for the return type and that the
					// condition suits that type; the parsed values are discarded. For example,
					// type integer with result abc makes parseLong throw, and the catch below
					// returns false.
					switch (returnType) 
					{
					case bool:
						Boolean.parseBoolean(result);
						switch (condition) 
						{
						case exists:
						case equal:
						case column_exists:
							break;
						default:
							// invalid condition for return type BOOL
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
							return false;
						}
						break;
					case integer:
						Long.parseLong(result);
						switch (condition) 
						{
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
							// invalid condition for return type INTEGER
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
							return false;
						}
						break;
					}
				} 
				catch (Exception e) 
				{
					LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not describe a valid return value [" + result + "] according to the return type [" + returnType.name() + "].  Statement will be ignored.");
					return false;
				}

				// With no mode given, the dependency is run as a select.
				StatementMode mode;
				if (depends.getMode() == null) 
				{
					LogSystem.getLogger().warn("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not designate a valid mode [" + printEnum(Condition.values()) + "].  Default mode [select] will be used.");
					mode = StatementMode.select;
				} 
				else 
				{
					mode = StatementMode.valueOf(depends.getMode());
					if (mode == null) 
					{
						LogSystem.getLogger().warn("Invalid statement mode [" + depends.getMode() + "] for dependent statement [" + depends.getStatement() + "] with id [" + depends.getId() + "].   Default mode [select] will be used.");
						mode = StatementMode.select;
					}
				}

				if (mode == StatementMode.update) 
				{
					// need to check return type
					switch(returnType) 
					{
					case bool:
					case integer:
						// valid
						break;
					default:
						LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
						return false;
					}
				}

				// check the actual result
				SqlResult rs = null;
				try 
				{
					// Only select mode runs the statement. Insert and update leave ok false, so a
					// dependency in either mode always blocks its dependant.
					switch (mode) 
					{
					case select:
						LogSystem.getLogger().info("Executing dependency script [" + depends.getStatement() + "]");
						rs = executeSelect(depends.getStatement());

						switch (returnType) 
						{
						case bool:
							switch (condition) 
							{
							// Compares whether any row came back with the expected boolean: with
							// result false, an empty result set passes.
							case exists:
								ok = rs.hasNext();
								if(ok == Boolean.parseBoolean(result))
								{
									ok = true;
								}
								else ok = false;
								break;
							case equal:
								if(rs.hasNext())
								{
									// Index 0 is the first column of the first row; the value is
									// true only when it equals 1.
									if(rs.getBoolean(0) == Boolean.parseBoolean(result))
									{
										ok = true;
									}
									else ok = false;
								}
								else if (!Boolean.parseBoolean(result))
								{
									ok = true;
								}
								else ok = false;
								break;
							// Looks only at the result's column names, so the query may return no
							// rows; with result false, the check passes when the column is absent.
							case column_exists:
								String colName = depends.getColumnName();
								ok = rs.hasColumn(colName);
								if(ok == Boolean.parseBoolean(result))
								{
									ok = true;
								}
								else ok = false;
								break;
							}
							break;
						case integer:
							// An empty result compares as 0. For example, result 5 with
							// greaterthan passes when the first column of the first row is 7, and
							// fails when no row came back.
							long lResult = Long.parseLong(result);
							long statementValue = 0;
							if(rs.hasNext())
							{
								statementValue = rs.getLong(0);
							}
							
							switch (condition) 
							{
							case equal: ok = (statementValue == lResult); break;
							case greaterthan: ok = (statementValue > lResult); break;
							case greaterthanequal: ok = (statementValue >= lResult); break;
							case lessthan: ok = (statementValue < lResult); break;
							case lessthanequal: ok = (statementValue <= lResult); break;
							case notequal: ok = (statementValue != lResult); break;
							}
							break;
						}
						break;
					case insert:
					case update:
						break;

					}
				} 
				finally 
				{
					// Closes the result even when reading it throws.
					if (rs != null) 
					{
						rs.close();
					}
				}
			} 
			else 
			{
				LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not designate a valid condition [" + printEnum(Condition.values()) + "]. Statement will be ignored.");
				ok = false;
			}
		}
		else 
		{
			LogSystem.getLogger().error("Dependent script [" + depends.getStatement() + "] with id [" + depends.getId() + "] does not designate a valid return type [" + printEnum(ReturnType.values()) + "]. Statement will be ignored.");
			ok = false;
		}

		return ok;
	}
	

	/**
	 * Convenience method to print the contents of an ENUM
	 * @param values Array of Enum value. 
	 * @return A nice string value for printing.
	 */
	private String printEnum(Enum<?>[] values) 
	{
		// For values a, b, c this builds a,b,c with no spaces.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; i++) 
		{
			if (i > 0) 
			{
				buffer.append(",");
			}
			buffer.append(values[i].name());
		}
		return buffer.toString();
	}
}
