/*
 * Handles taps in the section list. It closes the sliding drawer if the activity has one, asks for
 * a fresh ad when an ad view was given, then opens the tapped section. The tapped position indexes
 * a private copy of the config's sections, taken the same way as SectionAdapter's. Subclasses
 * override goToSection to change what a tap does.
 */
package com.cyvotia.app483468.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.config.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * This handles the section on click event action
 *
 */
public class SectionOnClickListener implements AdapterView.OnItemClickListener {
    protected Activity source;
    private List<Section> sections;
    private View adView;

    public SectionOnClickListener(Activity source, View ad) {
        this.source = source;
        this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
        this.adView = ad;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
        SlidingDrawer drawer = (SlidingDrawer) source.findViewById(R.id.slider);

        if (drawer != null) {
            drawer.close();
        }

        if (adView != null) {
            SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
        }

        goToSection(sections.get(position), position);
    }

    /**
     * Default navigation maps the section type to a view type and hands the URL, name and type to
     * the history system. Here source must be a BaseActivity or the cast throws.
     */
    protected void goToSection(Section section, int position) {
        int type = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
        SystemManager.getInstance().getHistorySystem().go((BaseActivity) source, section.getUrl(), section.getSectionName(), type);
    }
}
