/*
 * Streams the document through one namespace-aware SAX handler, filling a Feed with channel fields
 * and one Entity per item. Element text collects in a single buffer that every start and end tag
 * resets, and it is applied when the element closes. Media links are read from attributes as their
 * tags open. While no item is open only the plain channel title, link and dates count; inside an
 * item, plain RSS elements and the four extension namespaces fill the entry, which reaches the
 * feed only if it ends with a url.
 */
package com.cyvotia.app483468.feed.reader;

import com.cyvotia.app483468.feed.FeedReader;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0 with the content, Dublin Core, Media RSS and W3C geo extensions.
 */
public class CyvoTiaFeedReader implements FeedReader {
    /**
     * These are compared with the uri SAX reports, so prefixed elements match whatever prefix the
     * document binds to these namespaces.
     */
    private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

    @Override
    public Feed read(String url, InputStream stream) throws IOException, SAXException, ParserConfigurationException {
        final Feed feed = new Feed();
        feed.setUrl(url);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness the uri argument would be empty, and the checks below could
        // not tell extension elements from plain ones.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(stream), new DefaultHandler() {
            private final StringBuilder text = new StringBuilder();
            private Entity item;
            private String guid;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                // Resetting here means an element's value is only the text after its last child
                // tag, and text between items is dropped.
                text.setLength(0);
                if (uri.length() == 0 && localName.equals("item")) {
                    item = new Entity();
                    // A new item replaces any unfinished one and forgets the previous guid.
                    guid = null;
                } else if (item != null && ((uri.length() == 0 && localName.equals("enclosure")) || (MEDIA.equals(uri) && localName.equals("content")))) {
                    addMedia(attrs.getValue("url"), attrs.getValue("type"));
                } else if (item != null && MEDIA.equals(uri) && localName.equals("thumbnail")) {
                    item.setThumbnailUrl(attrs.getValue("url"));
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                String value = text.toString().trim();
                text.setLength(0);
                // Namespaced elements outside an item match none of these branches and are
                // ignored.
                if (item == null) {
                    // Only the first channel title and link are kept, so later ones, such as those
                    // in an image block, do not overwrite them.
                    if (uri.length() == 0 && localName.equals("title") && feed.getTitle() == null)
                        feed.setTitle(value);
                    else if (uri.length() == 0 && localName.equals("link") && feed.getBaseUrl() == null)
                        feed.setBaseUrl(value);
                    else if (uri.length() == 0 && (localName.equals("pubDate") || (localName.equals("lastBuildDate") && feed.getPublicationDate() == null)))
                        feed.setPublicationDate(DateUtils.parseRSSDate(value));
                } else if (uri.length() == 0) {
                    if (localName.equals("item")) {
                        // The guid is preferred as the url, which is the key Entity rows and
                        // feedentity links use. An item with only a link is stored under the link.
                        item.setUrl(guid != null ? guid : item.getLink());
                        // Without content:encoded, the description doubles as content.
                        if (item.getContent() == null)
                            item.setContent(item.getSummary());
                        // Items with neither a guid nor a link are dropped.
                        if (item.getUrl() != null)
                            feed.addItem(item);
                        item = null;
                    } else if (localName.equals("title"))
                        item.setTitle(value);
                    else if (localName.equals("link"))
                        item.setLink(value);
                    else if (localName.equals("guid"))
                        guid = value;
                    else if (localName.equals("description"))
                        item.setSummary(value);
                    else if (localName.equals("pubDate"))
                        item.setPubdate(DateUtils.parseRSSDate(value));
                    else if (localName.equals("author"))
                        item.setAuthorName(value);
                    else if (localName.equals("category") && item.getCategory() == null)
                        item.setCategory(value);
                } else if (CONTENT.equals(uri) && localName.equals("encoded"))
                    item.setContent(value);
                else if (DC.equals(uri) && localName.equals("creator") && item.getAuthorName() == null)
                    item.setAuthorName(value);
                else if (GEO.equals(uri) && localName.equals("lat"))
                    item.setGeoPointLat(value);
                else if (GEO.equals(uri) && localName.equals("long"))
                    item.setGeoPointLong(value);
            }

            /**
             * Sorts a media link by its mime type: images fill the image, audio and video the playable fields.
             */
            private void addMedia(String mediaUrl, String type) {
                // A link without both a url and a type cannot be sorted and is ignored.
                if (mediaUrl == null || type == null)
                    return;
                if (type.startsWith("image/")) {
                    // A later image replaces an earlier one. Audio and video each keep their own
                    // last url, while the type is that of the last playable link; audio then video
                    // leaves both urls set and a video type.
                    item.setImageUrl(mediaUrl);
                } else if (type.startsWith("audio/") || type.startsWith("video/")) {
                    if (type.startsWith("audio/"))
                        item.setPlayableAudioUrl(mediaUrl);
                    else
                        item.setPlayableVideoUrl(mediaUrl);
                    item.setPlayableMediaType(type);
                }
            }
        });

        return feed;
    }
}
