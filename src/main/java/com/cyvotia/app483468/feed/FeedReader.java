/*
 * Turns a downloaded stream into a Feed. The url travels alongside the stream so the reader can
 * set it on the Feed it returns.
 */
package com.cyvotia.app483468.feed;

import com.cyvotia.app483468.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses a downloaded feed document into a Feed and its entries.
 */
public interface FeedReader {
    Feed read(String url, InputStream stream) throws IOException, SAXException, ParserConfigurationException;
}
