/*
 * Native builder that mirrors web content into a top-level www folder.
 */
package com.weldevex.php.ccm.internal.core.builders;

public class IOSNativeBuilder extends AbstractNativeBuilder {

	public IOSNativeBuilder() {
		super("www"); //$NON-NLS-1$
	}
}
