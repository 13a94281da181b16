/*
 * Stand-in for the Remote System Explorer (RSE) persistence, which no registry serves: the root node
 * of a stored profile, named after the profile.
 */
package org.eclipse.rse.persistence.dom;

public class RSEDOM extends RSEDOMNode {

	public RSEDOM(String profileName) {
		super(null, "Profile", profileName); //$NON-NLS-1$
	}
}
