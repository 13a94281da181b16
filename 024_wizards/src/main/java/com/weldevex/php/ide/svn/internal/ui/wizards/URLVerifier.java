/*
 * Checks an SVN URL string and returns a formatted error naming the field, or null when the URL is
 * acceptable. A host must be dot-separated runs of letters, digits, underscores or hyphens. An
 * empty host is allowed only for the file protocol.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import java.net.URL;

import org.eclipse.team.svn.core.utility.SVNUtility;
import org.eclipse.team.svn.ui.SVNUIMessages;

/**
 * SVN verifier.
 * 
 */
@SuppressWarnings("restriction")
public class URLVerifier {
	String fieldName;

	public URLVerifier(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getErrorMessageImpl(final String url) {
		try {
			URL svnUrl = SVNUtility.getSVNUrl(url);
			String host = svnUrl.getHost();

			if ((!host.matches("[a-zA-Z0-9_\\-]+(?:\\.[a-zA-Z0-9_\\-]+)*") && host //$NON-NLS-1$
					.length() > 0)
					|| (host.length() == 0 && !"file".equals(svnUrl.getProtocol()))) { //$NON-NLS-1$
				return SVNUIMessages.format(SVNUIMessages.Verifier_URL_Full,
						new String[] { fieldName, url });
			}
		} catch (Exception ex) {
			// A failure with no exception text gets the short message, which names only the field.
			if (ex.getMessage() == null) {
				return SVNUIMessages.format(SVNUIMessages.Verifier_URL_Short,
						new String[] { fieldName });
			}
			return SVNUIMessages.format(SVNUIMessages.Verifier_URL_Full,
					new String[] { fieldName, url });
		}
		return null;
	}
}
