package com.weldevex.php.semanticanalysis.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.IScriptProject;

/**
 * The semantic analysis plug-in: which projects it analyses, and its log.
 */
public class SemanticAnalysisCore extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.php.semanticanalysis.core"; //$NON-NLS-1$

	private static final String PHP_NATURE = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

	/**
	 * Whether the project's PHP code is analysed: that of an open PHP project.
	 */
	public static boolean isEnabled(IScriptProject project) {
		try {
			// A null project or handle, or a closed or missing project, is not analysed; a nature
			// lookup failure is logged and counts as not enabled.
			return project != null && project.getProject() != null && project.getProject().isAccessible()
					&& project.getProject().hasNature(PHP_NATURE);
		} catch (CoreException e) {
			log(e);
			return false;
		}
	}

	public static void log(Throwable e) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	public static void log(IStatus status) {
		// The log is found by class, so logging needs no plug-in instance.
		ILog.of(SemanticAnalysisCore.class).log(status);
	}
}
