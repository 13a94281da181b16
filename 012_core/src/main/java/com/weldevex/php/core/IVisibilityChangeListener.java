package com.weldevex.php.core;

/**
 * Told when a tab (a choice of the source-action dialogs' visibility controls) is chosen, and when
 * the checkbox of one is toggled.
 */
public interface IVisibilityChangeListener {
	void onTabChanged(int tabIndex);

	/**
	 * visible is the new state of that tab's checkbox.
	 */
	void onTabVisibilityChanged(int tabIndex, boolean visible);
}
