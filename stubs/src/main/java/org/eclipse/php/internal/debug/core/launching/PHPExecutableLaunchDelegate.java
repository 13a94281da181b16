/*
 * Stand-in for PDT's PHP executable launch delegate (org.eclipse.php.debug.core), which no registry
 * serves: runs the PHP CLI on a script, with the configuration's environment, as a launch process,
 * and gives the launch the stand-in debug target of the run.
 */
package org.eclipse.php.internal.debug.core.launching;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPExecutableLaunchDelegate extends LaunchConfigurationDelegate {

	/** The preference (qualifier org.eclipse.php.debug.core) naming the PHP executable. */
	public static final String PHP_EXECUTABLE_PREFERENCE = "phpExecutable"; //$NON-NLS-1$

	/** Arguments for the PHP executable, as the arguments tab stores them. */
	public static final String ATTR_PHP_ARGUMENTS = "ATTR_PHP_ARGUMENTS"; //$NON-NLS-1$

	/** The environment of the last launch: the configuration's variables. */
	protected Map envVariables;

	/**
	 * The mode is ignored in this stub, so a debug launch only runs the script; PDT starts a debug
	 * session for it.
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		String php = configuration.getAttribute("ATTR_LOCATION", (String) null); //$NON-NLS-1$
		if (php == null || php.length() == 0) {
			php = getDefaultPhpExecutable();
		}
		String script = configuration.getAttribute("ATTR_FILE_FULL_PATH", (String) null); //$NON-NLS-1$
		if (script == null) {
			script = configuration.getAttribute("ATTR_FILE", (String) null); //$NON-NLS-1$
		}
		List<String> command = new ArrayList<String>();
		command.add(php);
		command.add(script);
		String arguments = configuration.getAttribute(ATTR_PHP_ARGUMENTS, ""); //$NON-NLS-1$
		for (String argument : DebugPlugin.parseArguments(arguments)) {
			command.add(argument);
		}
		String[] environment = DebugPlugin.getDefault().getLaunchManager().getEnvironment(configuration);
		Process process = DebugPlugin.exec(command.toArray(new String[command.size()]),
				getWorkingDirectory(configuration), environment);
		IProcess launchProcess = DebugPlugin.newProcess(launch, process, php + " " + new File(script).getName()); //$NON-NLS-1$
		launch.addDebugTarget(new PHPDebugTarget(launch, launchProcess));
	}

	/** The working directory attribute names a workspace project or a folder. */
	private File getWorkingDirectory(ILaunchConfiguration configuration) throws CoreException {
		String dir = configuration.getAttribute("ATTR_WORKING_DIRECTORY", (String) null); //$NON-NLS-1$
		if (dir == null || dir.length() == 0) {
			return null;
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(dir);
		if (project.exists() && project.getLocation() != null) {
			return project.getLocation().toFile();
		}
		File file = new File(dir);
		return file.isDirectory() ? file : null;
	}

	/** The PHP executable of the preference, else {@code php} found on the PATH. */
	public static String getDefaultPhpExecutable() throws CoreException {
		String php = null;
		if (Platform.isRunning()) {
			php = Platform.getPreferencesService().getString("org.eclipse.php.debug.core", //$NON-NLS-1$
					PHP_EXECUTABLE_PREFERENCE, null, null);
		}
		if (php != null && php.length() != 0) {
			return php;
		}
		String path = System.getenv("PATH"); //$NON-NLS-1$
		if (path != null) {
			for (String dir : path.split(File.pathSeparator)) {
				File candidate = new File(dir, "php"); //$NON-NLS-1$
				if (candidate.canExecute()) {
					return candidate.getAbsolutePath();
				}
			}
		}
		throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.php.debug.core", //$NON-NLS-1$
				"No PHP executable: set one in the launch configuration or put php on the PATH")); //$NON-NLS-1$
	}

}
