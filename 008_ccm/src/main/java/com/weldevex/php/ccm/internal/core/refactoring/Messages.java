/*
 * Holds the display templates for the participants and changes in this package; the static block
 * fills each public String field from the messages bundle by matching field names to bundle keys.
 */
package com.weldevex.php.ccm.internal.core.refactoring;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.core.refactoring.messages"; //$NON-NLS-1$

	public static String DeleteApigilityProjectParticipant_Name;

	public static String RemoveApigilityProjectAssociationChange_Name;

	public static String RenameApigilityProjectParticipant_Name;

	public static String UpdateApigilityProjectAssociationChange_Name;
	
	public static String ResourcePersistentPropertyChange_Name;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
