// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize.entity;

/**
 * A shared thing: a unique key, a display name and free metadata.
 */
public class Entity {
	private String key;
	private String name;
	private String metaData;

	public static Entity newInstance(String key, String name) {
		Entity entity = new Entity();
		entity.key = key;
		entity.name = name;
		return entity;
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return name != null ? name : key;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}
