/*
 * A plain mutable holder with public fields and no constructor; callers fill it field by field.
 */
package com.cyvotia.app483468.history;

/**
 * One visited place: the url shown, its section name and the view that shows it. Equality is
 * identity, so a stacked location is found only as that very object.
 */
public class HistoryLocation {
    public String url;
    public String section;
    public int view;
}
