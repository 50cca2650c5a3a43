// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize.ui.actionbar;

/**
 * How the action bar is placed. The stand-in's bar always stands above the content as it is.
 */
public class ActionBarOptions {
	public void setAddScrollView(boolean addScrollView) {
	}
}
