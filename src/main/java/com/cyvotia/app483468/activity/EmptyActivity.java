/*
 * Shows the fortestsonly layout with the shared BaseActivity behavior and nothing more.
 */
package com.cyvotia.app483468.activity;

import android.os.Bundle;

import com.cyvotia.app483468.R;

public class EmptyActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
