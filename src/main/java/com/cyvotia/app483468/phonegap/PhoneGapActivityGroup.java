/*
 * Hosts PhoneGapActivity as an embedded child activity and uses the child's window as this group's
 * content, so PhoneGapTabActivity can show the page inside a tab.
 */
package com.cyvotia.app483468.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, PhoneGapActivity.class);
        // Every extra is forwarded, including "section", which PhoneGapActivity reads.
        i.putExtras(getIntent().getExtras());
        setContentView(getLocalActivityManager().startActivity("PhoneGapActivity", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }
}
