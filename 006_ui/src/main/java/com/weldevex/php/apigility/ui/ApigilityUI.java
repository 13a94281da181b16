package com.weldevex.php.apigility.ui;

import com.weldevex.php.apigility.internal.ui.editors.ApigilityEditor;
import com.weldevex.php.apigility.internal.ui.editors.ApigilityEditorInput;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Apigility UI plug-in: its log, images, and the opening of a project's Apigility editor.
 */
public class ApigilityUI extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.apigility.ui"; //$NON-NLS-1$

	private static ApigilityUI plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start(), so getDefault() is null until the plug-in has started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop(); logging from here on fails.
		plugin = null;
		super.stop(context);
	}

	public static ApigilityUI getDefault() {
		return plugin;
	}

	/** Opens the project's Apigility editor on the admin UI's start page. */
	public static void openEditor(IWorkbenchPage page, IProject project) throws CoreException {
		IDE.openEditor(page, new ApigilityEditorInput(project), ApigilityEditor.EDITOR_ID);
	}

	/**
	 * Opens the project's Apigility editor on the page of urlRef (a path with its "#ref" part), or
	 * brings the open one forward.
	 */
	public static void openEditor(IWorkbenchPage page, IProject project, String urlRef) throws CoreException {
		ApigilityEditorInput input = new ApigilityEditorInput(project);
		// urlRef picks the page the editor shows.
		input.setUrlRef(urlRef);
		IDE.openEditor(page, input, ApigilityEditor.EDITOR_ID);
	}

	/** An image of this plug-in, by its path in the plug-in; null when there is none. */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static void log(Throwable e) {
		// The exception's message, which may be null, becomes the status message.
		log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	public static void logWarning(String message, Throwable e) {
		log(new Status(IStatus.WARNING, PLUGIN_ID, message, e));
	}

	private static void log(IStatus status) {
		// Needs a started plug-in: plugin is null before start() and after stop().
		plugin.getLog().log(status);
	}
}
