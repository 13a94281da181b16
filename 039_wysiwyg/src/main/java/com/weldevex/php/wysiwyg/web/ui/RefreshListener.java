package com.weldevex.php.wysiwyg.web.ui;

/**
 * <p>
 * Implementors should refresh their data
 * </p>
 */
public interface RefreshListener {

	/**
	 * Refreshes the view
	 */
	public void onRefresh();
}
