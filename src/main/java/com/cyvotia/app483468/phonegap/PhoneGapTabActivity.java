package com.cyvotia.app483468.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.section.Sections;
import com.cyvotia.app483468.systems.LogSystem;

/**
 * Activity for viewing PhoneGap pages
 *
 */
public class PhoneGapTabActivity extends TabActivity {
	
	private View adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.phonegap_view );
		getWindow().setWindowAnimations( 0 );
		
		// The raw section name is used as the slider title. PhoneGapActivity hashes the same extra
		// to find its folder.
		String title = getIntent().getExtras().getString( "section" );
        if(title != null) {
        	TextView sliderText = (TextView)findViewById(R.id.slider_text);
        	sliderText.setText(title);
        }
        
        TabHost tabHost = getTabHost();
        
        /* Create tab for PhoneGapActivityGroup - we do this so that PhoneGapActivity appears within a tab
         * thereby always showing that Tab Bar even when the PhoneGapPage is loaded */
        Intent i = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // The extras are passed on to PhoneGapActivityGroup so the "section" extra reaches
        // PhoneGapActivity.
        i.putExtras( getIntent().getExtras() );
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("PhoneGapActivityGroup")
        .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
        .setContent(i);
		tabHost.addTab(tabSpec);

	    tabHost.setCurrentTab(0);
	    
	    final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
	    // adView stays null when ads are disabled. The listener and onDestroy both accept a null
	    // adView.
	    if ( SystemManager.getInstance().getAdSystem().isEnabled() ) {
	    	adView = SystemManager.getInstance().getAdSystem().createAdView( this, marker );
        	IAdUpdateCallback callback = new IAdUpdateCallback() {
				public void onAdUpdateSucceeded() {
					// The ad view is attached and the marker shown only after an ad update
					// succeeds.
					marker.addView(adView);
					marker.setVisibility(View.VISIBLE);
				}
				public void onAdUpdateFailed(int code, String msg) {
					LogSystem.getLogger().warn("Failed to retrieve ad.  Code ["+code+"], Msg ["+msg+"]");
				}
        	};
		    SystemManager.getInstance().getAdSystem().triggerAdUpdate( adView, callback );
	    }
	    	    
	    /* Register sections */
	    Sections.initSections( this, new PhoneGapSectionOnClickListener( this, adView ) );
	}
	
	/* The sequence of steps to follow for cleaning up is
	 * 1. Remove adView from parent
	 * 2. If adView is WebView, destroy
	 * 3. Set adView to null
	 * 4. Call super.onDestroy()
	 */
	@Override
	protected void onDestroy() {
		if ( adView != null ) {
            ViewGroup parent = (ViewGroup)adView.getParent();
            if ( parent != null ) parent.removeView(adView);
			if ( adView instanceof WebView ) ((WebView) adView).destroy();
			adView = null;
		
		}
	    super.onDestroy();
	}

    /**
     * Back closes this activity with no transition animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0,0);
    }
}
