/*
 * Makes sure a Cordova command-line install is present before it is used. On Windows it first
 * unpacks a bundled nodejs archive into the resources folder of a separate win32 bundle, but only
 * when the extracted folder is absent. Then, if the cordova path under CordovaProject's bin
 * directory is missing, it runs npm install for cordova from that bin directory. On Linux it first
 * symlinks npm to npm's CLI script. The result is true when cordova was already there or the
 * install exits with code 0, and false after an IOException.
 */
package com.weldevex.php.ccm.internal.core.cordova;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.cmd.CommandExecutor;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.internal.core.Messages;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class CordovaInitializer {
	/**
	 * Relative link target, resolved against the bin directory where the link is created, so it
	 * reaches npm's CLI script in a sibling lib folder.
	 */
	private static final String NPM_CLI_JS = "../lib/node_modules/npm/bin/npm-cli.js"; //$NON-NLS-1$
	private static final String RESOURCES = "resources"; //$NON-NLS-1$
	private static final String NODEJS = "nodejs"; //$NON-NLS-1$
	private static final String NODEJS_ZIP = "nodejs.zip"; //$NON-NLS-1$
	private static final String NPM_CMD = "npm"; //$NON-NLS-1$
	private static final String INSTALL_CMD = "install"; //$NON-NLS-1$
	private static final String CORDOVA_CMD = "cordova"; //$NON-NLS-1$

	public boolean initialize(ILogDevice log, IProgressMonitor monitor) {
		// An IOException while locating or unpacking the archive is only logged, and setup goes on
		// to the cordova check.
		if (Platform.getOS().equals("win32")) {
			try {
				File resources = getResources();
				File nodejs = new File(resources, NODEJS);

				// Unzip archive with local nodejs installation.
				if (!nodejs.exists()) {
					File nodejs_zip = new File(resources, NODEJS_ZIP);
					if (nodejs_zip.exists()) {
						MobileProjectUtils.unzip(nodejs_zip, resources);
						// After extraction the nodejs folder exists, so later runs skip this block
						// even without the archive.
						nodejs_zip.delete();
					}
				}
			} catch (IOException e) {
				MobileCore.logError(e);
			}
		}

		File bin = CordovaProject.getBin();

		File npmPath = new File(CordovaProject.getCordova(bin));
		// When cordova is already present the method returns true at once and never touches the
		// monitor.
		if (!npmPath.exists()) {
			// A total of -1 requests indeterminate progress, since the install time is unknown.
			monitor.beginTask(Messages.CordovaInitializer_InitCordovaJob, -1);

			CommandExecutor executor = new CommandExecutor();
			executor.setWorkingDirectory(bin.toString());

			File cmd = new File(bin, EnvironmentUtils.getCmd(NPM_CMD));
			try {
				// The symlink is made before the log is attached, so its output is not logged, and
				// its exit code is ignored.
				if (!cmd.exists() && Platform.getOS().equals(Platform.OS_LINUX)) {
					executor.setCommand("ln", "-s", NPM_CLI_JS, cmd.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
					executor.run();
				}

				executor.setLog(log);
				executor.addToPath(bin.toString());
				executor.setCommand(new File(bin, EnvironmentUtils.getCmd(NPM_CMD)).getAbsolutePath(), INSTALL_CMD,
						"cordova@3.1.0-0.1.0"); //$NON-NLS-1$
				// Exit code 0 counts as success; the finally block ends the monitor on every path,
				// including the IOException path that falls through to false.
				return executor.run() == 0;
			} catch (IOException e) {
				MobileCore.logError(e);
			} finally {
				monitor.done();
			}

			return false;
		}
		return true;
	}

	private File getResources() throws IOException {
		Bundle bundle = Platform.getBundle("com.weldevex.php.ccm.core.win32"); //$NON-NLS-1$
		URL libUrl = bundle.getEntry(RESOURCES);
		// resolve turns the bundle entry URL into a file URL so that getFile yields a filesystem
		// path.
		return new File(FileLocator.resolve(libUrl).getFile());
	}

}
