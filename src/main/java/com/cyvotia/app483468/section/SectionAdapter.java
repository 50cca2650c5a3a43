/*
 * Supplies list rows showing each configured section's name and icon. The section list is copied
 * once from the app config's section map, and SectionOnClickListener copies the same map the same
 * way, so a row position means the same section in both only while the two copies share that
 * order. Rows reuse convertView, keeping a ViewHolder in the view tag, and icons load from the
 * assets folder tabbar_images.
 */
package com.cyvotia.app483468.section;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.Section;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.ui.ViewHolder;
import com.cyvotia.app483468.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This adapter handles the display of the Icon and Section Name of a given section
 *
 */
public class SectionAdapter extends BaseAdapter {
    private List<Section> sections;
    private LayoutInflater inflater;
    private Activity context;

    public SectionAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A snapshot copy, so later config changes appear only once a new adapter is built.
        this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
    }

    /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
    @Override
    public int getCount() {
        return sections.size();
    }

    /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        // Rows are inflated and their child views looked up only when no recycled view is given; a
        // recycled row already carries its holder in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.section_entry, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.sectionIcon);
            holder.title = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /* Update the holder */
        Section section = sections.get(position);
        holder.title.setText(section.getSectionName());

        // Sections without an icon path skip image loading.
        if (section.getIconPath() != null) {
            // For example, an icon path "home.png" opens the asset tabbar_images/home.png.
            String fileName = "tabbar_images/" + section.getIconPath();
            InputStream stream = null;
            try {
                stream = context.getAssets().open(fileName);
                holder.imageView.setImageBitmap(ImageUtils.load(stream));
            } catch (IOException e) {
                ErrorHandler.handleException(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }
        }

        view.setTag(holder);
        return view;
    }

}
