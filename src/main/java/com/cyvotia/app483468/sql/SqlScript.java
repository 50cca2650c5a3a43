package com.cyvotia.app483468.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SqlScript
{
	private Map<String, SqlStatement> statements;
	
	public Map<String, SqlStatement> getStatements()
	{
		return statements;
	}
	
	public void setStatements(Map<String, SqlStatement> statements)
	{
		this.statements = statements;
	}
	
	/**
	 * Loads the XML script file
	 * @param file the XML configuration file
	 * @return A new SqlScript object
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static SqlScript loadScript(File file) throws IOException, SAXException, ParserConfigurationException
	{
		FileInputStream fin = null;
		try
		{
			// Closed in finally even when parsing fails. The stream overload does not close its
			// stream.
			fin = new FileInputStream(file);
			
			return loadScript(fin);
		}
		finally
		{
			if(fin != null)
			{
				fin.close();
			}
		}
	}
	
	/**
	 * Loads the XML script from a stream
	 * @param in the XML configuration input stream
	 * @return A new SqlScript object
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static SqlScript loadScript(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
        // Create the StatementParser and the SAX XMLReader
        StatementParser parser = new StatementParser();

        // A fresh parser is built per call. The statement map keeps the document order the parser
        // produced.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        xr.setContentHandler(parser);
        // The caller owns the stream, and this method leaves it open.
        xr.parse(new InputSource(in));
        
        SqlScript script = new SqlScript();
        script.setStatements(parser.getStatements());
        
        return script;
	}
}
