package com.weldevex.php.ide.internal.ui.wizards;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.jobs.Job;

/** What the project wizards' tests share: the project a wizard names, and a command line's run. */
public final class Projects {

	private Projects() {
	}

	/**
	 * The project of the name, in the folder of the name under the location, as a wizard page gives it
	 * (not in the workspace: one that an earlier run left there is taken out).
	 */
	public static IProjectProvider provider(String name, File location) throws CoreException {
		// The project folder is the name appended to the location, outside the workspace.
		IPath path = new Path(location.getAbsolutePath()).append(name);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// deleteContent is false and force is true. A project an earlier run left is removed from
		// the workspace, and its files on disk stay.
		project.delete(false, true, null);
		return new IProjectProvider() {
			@Override
			public String getProjectName() {
				return name;
			}

			@Override
			public IProject getProject() {
				return project;
			}

			@Override
			public IPath getLocationPath() {
				return path;
			}
		};
	}

	/**
	 * Takes the project out of the workspace once its builds are done, so that nothing writes into its
	 * folder (a test's temporary one) any more.
	 */
	public static void forget(IProject project) throws Exception {
		// Waits for the automatic builds, which could otherwise still write into the project's
		// folder.
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		project.delete(false, true, null);
	}

	public static String phpVersion(IProject project) throws Exception {
		return project.getPersistentProperty(new QualifiedName("org.eclipse.php.core", "phpVersion"));
	}

	/** Runs the command in the folder and waits for it; an AssertionError when it fails. */
	public static void run(File folder, String... command) throws Exception {
		// inheritIO sends the command's output to the test's own output.
		Process process = new ProcessBuilder(command).directory(folder).inheritIO().start();
		// exitValue is only asked once waitFor has returned true, so it cannot throw for a process
		// still running.
		if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
			throw new AssertionError(String.join(" ", command) + " failed");
		}
	}
}
