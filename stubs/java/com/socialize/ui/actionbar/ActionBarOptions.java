// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize.ui.actionbar;

/**
 * How the action bar is placed: by default the content goes in a scroll view.
 */
public class ActionBarOptions {
	private boolean addScrollView = true;

	public boolean isAddScrollView() {
		return addScrollView;
	}

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
