package com.weldevex.php.apigility.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Apigility UI plug-in. Only what the mobile projects' wizards call is here yet: the Apigility
 * editor that openEditor opens (ApigilityEditor, with its input, in this plug-in's
 * internal.ui.editors package) is not yet in the build.
 */
public class ApigilityUI extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.apigility.ui"; //$NON-NLS-1$

	/**
	 * Opens the Apigility editor of the project; until the editor is in the build, nothing opens.
	 */
	public static void openEditor(IWorkbenchPage page, IProject project) throws CoreException {
	}
}
