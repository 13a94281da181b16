/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Preferences;

/**
 * The JavaScript core plug-in, here only as the holder of its preferences.
 */
public class JavaScriptCore {

	private static final JavaScriptCore PLUGIN = new JavaScriptCore();

	private final Preferences preferences = new Preferences();

	public static final String NATURE_ID = "org.eclipse.wst.jsdt.core.jsNature"; //$NON-NLS-1$

	/** The JavaScript project of a project. */
	public static IJavaScriptProject create(org.eclipse.core.resources.IProject project) {
		return new org.eclipse.wst.jsdt.internal.core.JavaProject(project);
	}

	/** An include path entry of a container. */
	public static IIncludePathEntry newContainerEntry(IPath path) {
		return entry(IIncludePathEntry.CPE_CONTAINER, path);
	}

	public static JavaScriptCore getPlugin() {
		return PLUGIN;
	}

	public Preferences getPluginPreferences() {
		return preferences;
	}

	/** An include path entry of the library at the path (a folder or a file). */
	public static IIncludePathEntry newLibraryEntry(IPath path, IPath sourceAttachmentPath,
			IPath sourceAttachmentRootPath, IAccessRule[] accessRules, IIncludePathAttribute[] extraAttributes,
			boolean isExported) {
		return entry(IIncludePathEntry.CPE_LIBRARY, path);
	}

	private static IIncludePathEntry entry(int kind, IPath path) {
		return new IIncludePathEntry() {
			@Override
			public int getEntryKind() {
				return kind;
			}

			@Override
			public IPath getPath() {
				return path;
			}
		};
	}
}
