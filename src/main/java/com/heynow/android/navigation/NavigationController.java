/*
 * Contract for a screen's content controller: whether it can refresh, and showing content.
 */
package com.heynow.android.navigation;

public abstract class NavigationController {

	public abstract boolean hasRefresh();

	public abstract void showContent();
}
