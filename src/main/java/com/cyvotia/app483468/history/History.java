/*
 * Keeps a bounded back-navigation history of url, section and view entries. The newest entry is
 * held apart in lastLocation, and older ones sit on a stack. add pushes the old current entry and
 * makes the new one current. previous pops the stack into lastLocation and drops the entry that
 * was current. size and contains cover both the stack and lastLocation.
 */
package com.cyvotia.app483468.history;

import java.util.Stack;

public class History {
    private int maxHistory = 10;
    private HistoryLocation lastLocation;
    /**
     * Reused probe for contains(String); sharing it is why that overload is synchronized.
     */
    private final HistoryLocation holder = new HistoryLocation();
    private Stack<HistoryLocation> history;


    public History() {
        history = new Stack<HistoryLocation>();
    }

    public HistoryLocation add(String url, String section, int view) {
        // Trims from the oldest end before pushing, so with maxHistory 10 and size 10 one entry is
        // dropped and the add ends at 10 again.
        while (size() >= maxHistory) {
            history.remove(history.firstElement());
        }
        HistoryLocation loc = new HistoryLocation();
        loc.url = url;
        loc.view = view;
        loc.section = section;
        if (lastLocation!=null) {
            history.add(lastLocation);
        }
        lastLocation = loc;
        return loc;

    }

    public HistoryLocation previous() {
        if (history.size()==0) {
           return null;
        }
        lastLocation = history.pop();
        return lastLocation;
    }

    public HistoryLocation peekPrevious() {
        if (history.size()==0) {
            return null;
        }
        return history.peek();
    }

    public final int size() {
        int size = history.size();
        size+=lastLocation==null ? 0 : 1;
        return size;
    }

    public final synchronized boolean contains(String url) {
        holder.url = url;
        return contains(holder);
    }

    public final boolean contains(HistoryLocation location) {
        // Stack lookup uses HistoryLocation equality, while the current entry is matched by url
        // alone.
        if (history.contains(location)) {
            return true;
        }     {
            return (lastLocation==null? false : lastLocation.url.equals(location.url));
        }
    }

    public final int getMaxHistory() {
        return maxHistory;
    }

    public final void setMaxHistory(int maxHistory) {
        this.maxHistory = maxHistory;
    }
}
