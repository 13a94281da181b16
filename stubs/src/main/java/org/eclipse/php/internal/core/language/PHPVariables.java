/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.language;

import org.eclipse.php.internal.core.PHPVersion;

/** The variables that PHP itself defines. */
public class PHPVariables {
	private static final String[] SUPERGLOBALS = { "$GLOBALS", "$_SERVER", "$_GET", "$_POST", "$_FILES", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"$_COOKIE", "$_SESSION", "$_REQUEST", "$_ENV", "$php_errormsg", "$http_response_header" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	public static String[] getVariables(PHPVersion version) {
		return SUPERGLOBALS.clone();
	}
}
