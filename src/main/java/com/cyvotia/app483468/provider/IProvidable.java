package com.cyvotia.app483468.provider;

/**
 * Describes one request. UrlDataProvider downloads from the string that getUrl() returns.
 */
public interface IProvidable {

    /* Get the query String used by the provider to retrieve data */
    public String getUrl();
}
