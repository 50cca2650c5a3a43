package com.cyvotia.app483468.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app483468.config.Section;
import com.cyvotia.app483468.section.SectionOnClickListener;

public class PhoneGapSectionOnClickListener extends SectionOnClickListener {

	public PhoneGapSectionOnClickListener( Activity source, View ad ) {
		super( source, ad );
	}
	
	/**
	 * Instead of navigating, this ends the activity and hands back the tapped position, counted
	 * from RESULT_FIRST_USER so that it differs from a Back press, with no exit animation.
	 */
	@Override
	protected void goToSection( Section section, int position ) {
		source.setResult( Activity.RESULT_FIRST_USER + position );
		source.finish();
		source.overridePendingTransition( 0, 0 );
	}
}
