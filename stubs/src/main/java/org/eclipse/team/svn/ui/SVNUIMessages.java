/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: the messages this project shows.
 */
package org.eclipse.team.svn.ui;

import java.text.MessageFormat;

public class SVNUIMessages {

	public static String Verifier_URL_Full = "{0} ''{1}'' is not a valid repository URL."; //$NON-NLS-1$
	public static String Verifier_URL_Short = "{0} not a valid repository URL."; //$NON-NLS-1$

	public static String format(String message, Object[] arguments) {
		return MessageFormat.format(message, arguments);
	}
}
