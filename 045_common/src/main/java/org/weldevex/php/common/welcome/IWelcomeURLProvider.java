package org.weldevex.php.common.welcome;

import java.net.URL;

/**
 * Gives the welcome page that the welcome page editor shows.
 */
public interface IWelcomeURLProvider {

	/**
	 * The page, as a file URL; null when it could not be found.
	 */
	URL getURL();

	/**
	 * The path of the page's discovery file, beside the page.
	 */
	String getDiscoveryFile();
}
