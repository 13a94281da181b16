package com.weldevex.verifier.utils;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Facts about the running product's build.
 */
public class ProductInfo {

	private static final String PRODUCT_PLUGIN_ID = "com.weldevex.php"; //$NON-NLS-1$

	/**
	 * Whether this is a beta build: the product plug-in's version qualifier names a beta.
	 */
	public static boolean isBeta() {
		Bundle product = Platform.getBundle(PRODUCT_PLUGIN_ID);
		// Checked ignoring case, so "Beta2" counts. Without the product plug-in the build is not
		// beta.
		return product != null && product.getVersion().getQualifier().toLowerCase().contains("beta"); //$NON-NLS-1$
	}
}
