/*
 * Native builder that mirrors web content into the project's assets/www folder.
 */
package com.weldevex.php.ccm.internal.core.builders;

public class AndroidNativeBuilder extends AbstractNativeBuilder {

	public AndroidNativeBuilder() {
		super("assets/www"); //$NON-NLS-1$
	}

}
