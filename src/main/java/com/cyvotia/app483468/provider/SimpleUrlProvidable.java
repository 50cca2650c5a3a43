package com.cyvotia.app483468.provider;

/**
 * Simple IProvidable implementation typically used to retrieve simple data i.e. images, files from a
 * url.
 *
 */
public class SimpleUrlProvidable implements IProvidable {

    private String url;

    /**
     * The url is stored as given and returned unchanged; null is not checked.
     */
    public SimpleUrlProvidable(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;  
    }
}
