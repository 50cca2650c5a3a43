/*
 * SAX handler that turns each statement element of the XML script into a SqlStatement and stores
 * it under its id attribute. The element's attributes fill the statement's fields when it starts.
 * Text that arrives afterwards is appended to the most recently started statement as its SQL. The
 * map keeps document order, which SqlRunner.execute later follows.
 */
package com.cyvotia.app483468.sql;

import com.cyvotia.app483468.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StatementParser extends DefaultHandler
{
    private final Map<String, SqlStatement> statements = new LinkedHashMap<String, SqlStatement>();
    private SqlStatement statement = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException 
	{
		// Matching ignores case, so Statement or STATEMENT also starts a new statement.
		if (localName.equalsIgnoreCase("statement")) 
        {
			statement = new SqlStatement();
			statement.setId(attrs.getValue("id"));
			statement.setDepends(attrs.getValue("depends"));
			statement.setResult(attrs.getValue("result"));
			statement.setType(attrs.getValue("type"));
			statement.setCondition(attrs.getValue("condition"));
			statement.setMode(attrs.getValue("mode"));
			statement.setRunat(attrs.getValue("runat"));
			
			// Empty column_name or dependent attributes leave the statement's defaults untouched.
			if(!StringUtils.isEmpty(attrs.getValue("column_name")))
			{
				statement.setColumnName(attrs.getValue("column_name"));
			}
			if(!StringUtils.isEmpty(attrs.getValue("dependent")))
			{
				statement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));
			}
			
			// A repeated id replaces the earlier statement but keeps that statement's position in
			// the order.
			statements.put(statement.getId(), statement);
        }
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		if(statement != null)
		{
			// SAX may deliver text in several chunks. Each chunk is trimmed before it is appended,
			// and whitespace-only chunks are dropped.
			String sql = new String(ch, start, length).trim();
	        if (sql.length() > 0) 
	        {
	        	if (statement.getStatement() == null) 
	        	{
	        		statement.setStatement(sql);
	        	} 
	        	else 
	        	{
	        		statement.setStatement(statement.getStatement() + sql);
	        	}
	        }
		}
	}


	public final Map<String, SqlStatement> getStatements() 
	{
		return statements;
	}

}
