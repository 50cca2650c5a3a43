/*
 * Describes one feed item as an ORMLite-mapped row in the Entity table. Its url serves both as the
 * primary key and as the identifier returned through IEntity. Text, media links, coordinates and
 * dates are plain nullable columns with matching getters and setters. status is the one non-null
 * column and starts at STATUS_NEW. Feed collects these objects in memory, and FeedEntity links
 * them to a Feed through a foreign column.
 */
package com.cyvotia.app483468.feed.components;

import com.cyvotia.app483468.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Entity")
public class Entity implements IEntity<String> {
    // Identifier
    @DatabaseField(id = true)
    private String url = null;

    // Data
    @DatabaseField
    private String link = null;

    /**
     * Every column from here through authorName is nullable and starts as null, so readers must
     * handle a missing title, content or media link.
     */
    @DatabaseField
    private String title = null;

    @DatabaseField
    private String content = null;

    @DatabaseField
    private String summary = null;

    @DatabaseField
    private String thumbnailUrl = null;

    @DatabaseField
    private String imageUrl = null;

    @DatabaseField
    private String category = null;

    /**
     * The publication date is stored as a Date column, unlike the coordinates below, which are
     * kept as text.
     */
    @DatabaseField
    private Date pubdate = null;

    @DatabaseField
    private String playableAudioUrl = null;

    @DatabaseField
    private String playableVideoUrl = null;

    @DatabaseField
    private String playableMediaType = null;

    /**
     * Latitude and longitude are Strings, so no numeric parsing or range check happens on the way
     * into or out of the database.
     */
    @DatabaseField
    private String geoPointLat = null;

    @DatabaseField
    private String geoPointLong = null;

    @DatabaseField
    private String authorName;

    // Metadata
    @DatabaseField
    private Date dateModified;

    /**
     * dateCreated and dateModified get values only through their setters; nothing here stamps them
     * automatically.
     */
    @DatabaseField
    private Date dateCreated;

    /**
     * canBeNull = false makes the database reject a null status, and because the field is an int
     * that starts at STATUS_NEW, a fresh Entity satisfies it.
     */
    @DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;

    /**
     * Returns url, the same value ORMLite uses as the id column, so an Entity without a url has a
     * null identifier.
     */
    @Override
    public String getIdentifier() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getContent() {
    	return content;
    }
    
    public final void setContent(String content) {
    	this.content = content;
    }
    
    public final String getSummary() {
    	return summary;
    }
    
    public final void setSummary(String summary) {
    	this.summary = summary;
    }
    
    public final String getThumbnailUrl() {
    	return thumbnailUrl;
    }
    
    public final void setThumbnailUrl(String thumbnail) {
    	this.thumbnailUrl = thumbnail;
    }
    
    public final String getImageUrl() {
    	return imageUrl;
    }
    
    public final void setImageUrl(String image) {
    	this.imageUrl = image;
    }
    
    public final String getUrl() {
    	return url;
    }
    
    /**
     * Changing the url changes the primary key ORMLite uses for this row. Feed.addItem also keys
     * its lookup map by the url value at the moment the item is added.
     */
    public final void setUrl(String url) {
    	this.url = url;
    }
    
    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
   
    public final Date getPubdate() {
    	return pubdate;
    }
    
    public final void setPubdate(Date pubdate) {
    	this.pubdate = pubdate;
    }
    
    public final String getPlayableAudioUrl() {
    	return playableAudioUrl;
    }
    
    public final void setPlayableAudioUrl(String playableAudioUrl) {
    	this.playableAudioUrl = playableAudioUrl;
    }


    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getPlayableMediaType() {
    	return playableMediaType;
    }
    
    public final void setPlayableMediaType(String playableMediaType) {
    	this.playableMediaType = playableMediaType;
    }
    
	public final String getGeoPointLat() {
		return geoPointLat;
	}
	
	public final void setGeoPointLat(String geopointLat) {
		this.geoPointLat = geopointLat;
	}
	
	public final String getGeoPointLong() {
		return geoPointLong;
	}
	
	public final void setGeoPointLong(String geopointLong) {
		this.geoPointLong = geopointLong;
	}

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    /**
     * The IEntity status is whatever setStatus last stored, STATUS_NEW until then.
     */
    @Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final Date getDateModified() {
        return dateModified;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public final Date getDateCreated() {
        return dateCreated;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
