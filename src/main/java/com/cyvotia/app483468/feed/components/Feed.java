/*
 * Represents a feed as an ORMLite row in the Feed table plus an in-memory list of its Entity
 * items. The row has a database-generated integer id, while getIdentifier reports the url. addItem
 * appends each item to the list and indexes items with a non-empty url in a sorted map for
 * findByUrl. entries and idMap carry no DatabaseField annotation, so they are not stored in the
 * Feed table.
 */
package com.cyvotia.app483468.feed.components;

import com.cyvotia.app483468.orm.IEntity;
import com.cyvotia.app483468.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {
    /**
     * Generated by the database on insert, so it stays null until the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String feedId;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private String baseUrl;

    @DatabaseField
    private Date publicationDate;
    
    @DatabaseField
    private Date lastUpdated;
    
    @DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;

    private List<Entity> entries;

    private Map<String, Entity> idMap;

    @Override
    public String getIdentifier() {
        return url;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    /**
     * Replaces the list only and leaves idMap as it was, so findByUrl does not see items supplied
     * this way.
     */
    public final void setEntries(List<Entity> items) {
        this.entries = items;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Date getPublicationDate() {
        return publicationDate;
    }

    public final void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String uri) {
        this.url = uri;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String link) {
        this.baseUrl = link;
    }

    public final Date getLastUpdated() {
        return lastUpdated;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
    
    /**
     * Returns null when there are no entries or the index is past the end. On a LinkedList each
     * call walks the list.
     */
    public final Entity get(int index) {
        return entries != null && entries.size() > index ? entries.get(index) : null;
    }
    
    public final Entity findByUrl(String id) {
        return idMap != null ? idMap.get(id) : null;
    }

    /**
     * Synchronized so that concurrent callers do not race while creating or filling the list and
     * map. An item whose url repeats an earlier one is appended to the list again but replaces the
     * earlier item in the map, so findByUrl returns the latest one.
     */
    public synchronized void addItem(Entity rssItem) {
        if (entries == null) {
            entries = new LinkedList<Entity>();
        }

        entries.add(rssItem);
        
        if (!StringUtils.isEmpty(rssItem.getUrl())) {
            if (idMap == null) {
                idMap = new TreeMap<String, Entity>();
            }
            
            idMap.put(rssItem.getUrl(), rssItem);
        }
    }
}
