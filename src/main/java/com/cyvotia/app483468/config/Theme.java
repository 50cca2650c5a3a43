/*
 * Holds the colors and header settings for the app's screens, and applies the header part of them
 * to an activity. The color fields are ARGB ints that default to white backgrounds and black text.
 * Other code reads them through the getters. apply combines the current orientation with hasHeader
 * and headerBGColor to choose between an image header, a text header, or no header.
 */
package com.cyvotia.app483468.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app483468.R;

public class Theme {

    /**
     * AARRGGBB
     */
    private int headerBGColor = Color.WHITE;
    private int sectionHeaderBGColor = Color.WHITE;
    private int headerTitleColor = Color.BLACK;
    private int descriptionColor = Color.BLACK;
    private int descriptionTitleColor = Color.BLACK;
    /**
     * This is the title color as a text value. It is set on its own, so changing
     * descriptionTitleColor leaves this string as it was, and the reverse.
     */
    private String descriptionTitleColorHTMLRGB = "#000000";
    /**
     * In portrait, true shows the bundled header drawable and false shows the app name as text.
     */
    private boolean hasHeader = false;
    private String headerImageUrl;

    public final int getHeaderBGColor() {
        return headerBGColor;
    }

    public final void setHeaderBGColor(int headerBGColor) {
        this.headerBGColor = headerBGColor;
    }

    public final int getSectionHeaderBGColor() {
        return sectionHeaderBGColor;
    }

    public final void setSectionHeaderBGColor(int sectionHeaderBGColor) {
        this.sectionHeaderBGColor = sectionHeaderBGColor;
    }


    public final int getHeaderTitleColor() {
        return headerTitleColor;
    }

    public final void setHeaderTitleColor(int headerTitleColor) {
        this.headerTitleColor = headerTitleColor;
    }

    public final int getDescriptionColor() {
        return descriptionColor;
    }

    public final void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public final int getDescriptionTitleColor() {
        return descriptionTitleColor;
    }

    public final void setDescriptionTitleColor(int descriptionTitleColor) {
        this.descriptionTitleColor = descriptionTitleColor;
    }

    public final String getDescriptionTitleColorHTMLRGB() {
        return descriptionTitleColorHTMLRGB;
    }

    public final void setDescriptionTitleColorHTMLRGB(
            String descriptionTitleColorHTMLRGB) {
        this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
    }

    public final boolean isHasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public final void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    /**
     * Both findViewById results are used without null checks, so the activity's current layout
     * must already contain titletext and titleimage when this is called.
     */
    public final void apply(Activity activity, String appName) {
        TextView titletext = (TextView) activity.findViewById(R.id.titletext);
        ImageView titleimage = (ImageView) activity.findViewById(R.id.titleimage);

        // In landscape both header views are hidden and the window goes full screen, whatever
        // hasHeader says.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Landscape mode
            titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.GONE);

            // In landscape mode, set to full screen
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (hasHeader) {
                titletext.setVisibility(View.GONE);
                // The image comes from the packaged header drawable, not from headerImageUrl.
                titleimage.setImageResource(R.drawable.header);
                titleimage.setVisibility(View.VISIBLE);
            } else {
                titleimage.setVisibility(View.GONE);
                titletext.setVisibility(View.VISIBLE);
                // Only the text header gets headerBGColor as its background.
                titletext.setText(appName);
                titletext.setBackgroundColor(headerBGColor);
            }
        }
    }
}
