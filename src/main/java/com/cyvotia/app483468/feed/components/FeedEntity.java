/*
 * Links one Feed to one Entity as a row with its own generated id. Each side is stored in a
 * foreign column, feed_id or entity_id, holding the referenced object's id.
 */
package com.cyvotia.app483468.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * No-argument constructor that ORMLite uses to build the objects it reads back.
     */
    public FeedEntity() {
    }

    public FeedEntity(Feed feed, Entity entity) {
         this.feed = feed;
         this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
