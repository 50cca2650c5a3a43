/*
 * Kinds of session; DOWNLOAD selects the download URL in UrlSessionTransport.
 */
package com.cyvotia.app483468.session;

public enum SessionType {

    DOWNLOAD,
    OPEN;
}
