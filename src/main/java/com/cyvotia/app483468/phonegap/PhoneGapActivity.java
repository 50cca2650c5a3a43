/*
 * Shows a bundled web page picked by the launching intent's "section" extra, which must be
 * present, in the PhoneGap DroidGap web view.
 */
package com.cyvotia.app483468.phonegap;

import android.os.Bundle;

import com.cyvotia.app483468.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends DroidGap
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    	String section = getIntent().getExtras().getString("section");

        /* Load PhoneGap files */
    	section = HashUtils.getMd5Hash(section);
        // The asset folder is named by the hashed section string, not the raw one, so folders
        // under www must use that hash as their name.
        super.loadUrl("file:///android_asset/www/" + section + "/index.html");
    }
}
