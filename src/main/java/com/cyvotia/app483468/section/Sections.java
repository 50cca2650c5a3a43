/*
 * Binds a section list view to a new SectionAdapter and a click listener, keeping the adapter in a
 * static field so find can look up sections by position.
 */
package com.cyvotia.app483468.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.config.Section;

public final class Sections {
    
    private static SectionAdapter adapter;

    static public final void initSections( Activity source, SectionOnClickListener listener ) {
        // The list is found in source's current layout, so setContentView must have run first.
        ListView sectionList = (ListView) source.findViewById(R.id.section_list );
        initSections( source, sectionList, listener);
    }

    static public final void initSections( Activity source, ListView sectionList, SectionOnClickListener listener ) {
    	adapter = new SectionAdapter(source);
        sectionList.setAdapter( adapter );
        sectionList.setOnItemClickListener( listener );
    }
    
    /**
     * find needs initSections to have run first, and it reads whichever adapter was bound most
     * recently.
     */
    public final static Section find(Activity source, int position) {
    	return (Section)adapter.getItem(position);
    }
}
