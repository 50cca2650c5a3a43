/*
 * Holds the four strings of a drawer section. They are set once in the constructor and returned
 * unchanged by final getters.
 */
package com.cyvotia.app483468.config;

/**
 * One entry of the sections drawer. The type is one of rss, album, html or message; the icon
 * path names a file under assets/tabbar_images.
 */
public class Section {

    private final String sectionName;
    private final String sectionType;
    private final String url;
    private final String iconPath;

    /**
     * Nothing is checked here, so a null or unrecognised type or icon path reaches whoever reads
     * the getters as given.
     */
    public Section(String sectionName, String sectionType, String url, String iconPath) {
        this.sectionName = sectionName;
        this.sectionType = sectionType;
        this.url = url;
        this.iconPath = iconPath;
    }

    public final String getSectionName() {
        return sectionName;
    }

    public final String getSectionType() {
        return sectionType;
    }

    public final String getUrl() {
        return url;
    }

    public final String getIconPath() {
        return iconPath;
    }
}
