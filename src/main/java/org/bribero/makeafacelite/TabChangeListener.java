/*
 * Keeps MakeAFace in step with the chosen tab. On each change it records the tab index, plays a
 * click, clears the item and view selections, and rebuilds the item slots.
 */
package org.bribero.makeafacelite;

import android.widget.TabHost;

final class TabChangeListener implements
		TabHost.OnTabChangeListener {

	final MakeAFace activity;

	TabChangeListener(MakeAFace activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// currentTab must be set before setupItemViews, which picks its resource array from it.
		activity.currentTab = activity.tabHost.getCurrentTab();
		activity.getSoundEffects().play(activity.getSoundEffects().clickSound);
		activity.selectItem(-1);
		activity.getMainView().clearSelection();
		activity.setupItemViews();
	}
}
