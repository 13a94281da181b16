/*
 * Drives the ios-sim tool and xcodebuild to list simulator SDKs, build an Xcode project and launch
 * the built app in the simulator. create() lazily copies the ios-sim binary matching the installed
 * Xcode major version from the plugin bundle into a fresh temp directory. getSdks, build and run
 * share the temp and simulator fields this sets, and remove() clears them. Project, SDK and family
 * must be set before build or run. run should use the same instance as build, since build installs
 * the app under that temp directory.
 */
package com.weldevex.php.ccm.internal.ui.macosx.cmd;

import com.weldevex.php.ccm.core.cmd.AbstractSimulator;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.ios.CordovaLibInitializer;
import com.weldevex.php.ccm.internal.ui.macosx.Messages;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.composer.ui.console.EclipseConsoleLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

public class IOSSimulator extends AbstractSimulator {

	private static final String DOT_APP = ".app"; //$NON-NLS-1$
	private static final String XCODE_LOCATION = "/Applications/Xcode.app"; //$NON-NLS-1$

	private static final String SIM_4_PATH = "resources/ios-sim/xcode4/ios-sim"; //$NON-NLS-1$
	private static final String SIM_5_PATH = "resources/ios-sim/xcode5/ios-sim"; //$NON-NLS-1$
	/**
	 * Randomly named directory under java.io.tmpdir, also used as the xcodebuild install root.
	 */
	private File temp;
	private File simulator;

	private String sdk;
	private String family;
	private boolean retina;

	private IContainer project;
	private ILogDevice log;

	/**
	 * Removes temp directories created for currently running launch
	 */
	public void remove() {
		// Nulling the fields lets a later create() extract a fresh copy.
		if (simulator != null) {
			simulator.delete();
			simulator = null;
		}
		if (temp != null) {
			temp.delete();
			temp = null;
		}
	}

	/**
	 * Gets available SDKs
	 * 
	 * @param attempt number of retries left when no SDK is reported
	 * @return list of SDKs
	 */
	public IOSSdk[] getSdks(int attempt) {
		create();
		if (simulator != null) {
			try {
				String[] command = buildCommand(simulator.getCanonicalPath(), "showsdks"); //$NON-NLS-1$
				String output = performCommand(command);
				IOSSdk[] result = parseSdks(output);
				// Example: getSdks(2) with empty output every time runs the query three times and
				// returns the last empty array. Retries reuse the extracted binary.
				if (result.length == 0 && attempt > 0) {
					return getSdks(attempt - 1);
				}
				return result;
			} catch (IOException e) {
				MobileUI.logError(e);
				return new IOSSdk[0];
			}
		}
		// Null means ios-sim could not be extracted.
		return null;
	}	
	
	/**
	 * Runs iOS Simulator Application
	 */
	public void run(IProgressMonitor monitor) {
		create();
		try {
			File projectFile = getAppPath();
			if (!projectFile.exists()) {
				log.log(MessageFormat.format(Messages.IOSSimulator_AppPackageError, projectFile.getAbsolutePath()));
			} else {
				String[] command = null;
				if (retina) {
					command = buildCommand(simulator.getCanonicalPath(), "launch", projectFile.getCanonicalPath(), //$NON-NLS-1$
							"--sdk", sdk, "--family", family, "--retina"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				} else {
					command = buildCommand(simulator.getCanonicalPath(), "launch", projectFile.getCanonicalPath(), //$NON-NLS-1$
							"--sdk", sdk, "--family", family); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				monitor.beginTask("Running iOS Simulator...", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
				performCommand(command, log);
			}
			monitor.done();
		} catch (IOException e) {
			MobileUI.logError(e);
		}
	}

	private File getAppPath() {
		// application installed into the temp directory
		File appPath = new File(temp.getAbsolutePath(), "Applications" + File.separator + project.getName() + DOT_APP); //$NON-NLS-1$
		if (!appPath.exists()) {
			// fall back to the project's emulator build output
			appPath = new File(project.getLocation().toFile(), "build/emulator"); //$NON-NLS-1$
			File[] children = appPath.listFiles();
			if (children != null) {
				for (File file : children) {
					if (file.getName().endsWith(DOT_APP)) {
						appPath = file;
						break;
					}
				}
			}
		}
		return appPath;
	}

	/**
	 * Builds application
	 * 
	 * @param monitor
	 */
	public void build(IProgressMonitor monitor) {
		monitor.beginTask(Messages.IOSSimulator_CompileJobTitle, IProgressMonitor.UNKNOWN);
		// create() comes before the status check because it sets up the log used to report a
		// failed initialization, which stops the build.
		IStatus status = CordovaLibInitializer.initialize(monitor);
		create();
		if (status.getSeverity() != IStatus.OK) {
			log.log(status.getMessage());
			return;
		}
		String projectPath = project.getLocation().toOSString() + File.separator + project.getName() + ".xcodeproj"; //$NON-NLS-1$
		create();
		// The SDK is appended to "iphonesimulator", so sdk "7.0" gives iphonesimulator7.0. The app
		// installs under temp, and build products go to the project's build folder.
		String[] command = buildCommand("xcodebuild", "-project", projectPath, "-sdk", "iphonesimulator" + sdk, "-arch", "i386", "install", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				"DSTROOT=" + temp.getAbsolutePath(), "build", "VALID_ARCHS=\"i386\"", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"CONFIGURATION_BUILD_DIR=" + project.getLocation().toString() + "/build"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			performCommand(command, log);
		} catch (IOException e) {
			MobileUI.logError(e);
		}
		monitor.done();
	}

	private void createLog() {
		if (log == null) {
			log = EclipseConsoleLog.getInstance();
		}
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public void setRetina(boolean value) {
		this.retina = value;
	}

	public void setProject(IContainer project) {
		this.project = project;
	}

	public static boolean isXcodeAvailable() {
		File xcodeFile = new File(XCODE_LOCATION);
		if (xcodeFile != null && xcodeFile.exists()) {
			return true;
		}
		return false;
	}

	public static void openInXcode(String path, IProgressMonitor monitor) {
		IOSSimulator sim = new IOSSimulator();
		// Only the console log is needed here, so ios-sim is not extracted.
		sim.createLog();
		IStatus status = CordovaLibInitializer.initialize(monitor);
		if (status.getSeverity() != IStatus.OK) {
			sim.log.log(status.getMessage());
			return;
		}
		try {
			sim.performCommand(sim.buildCommand("open", path), sim.log); //$NON-NLS-1$
		} catch (IOException e) {
			MobileUI.logError(e);
		}
	}

	private IOSSdk[] parseSdks(String output) {
		List<IOSSdk> result = new ArrayList<IOSSdk>();
		// Output is read as pairs of lines: an SDK name, then its location. The header is skipped,
		// a [DEBUG] prefix is stripped from names, and a trailing name with no location is
		// dropped. Example: "Simulator SDK Roots:", "[DEBUG] iOS 7.0", "/sdk" gives IOSSdk("iOS
		// 7.0", "/sdk").
		String[] lines = output.split("\n"); //$NON-NLS-1$
		for (int i = 0; i != lines.length;) {
			String name = lines[i].trim();
			// skip header
			if (name.equals("Simulator SDK Roots:")) { //$NON-NLS-1$
				i++;
				continue;
			}
			// strip debug prefix
			if (name.startsWith("[DEBUG]")) { //$NON-NLS-1$
				name = name.substring("[DEBUG]".length()).trim(); //$NON-NLS-1$
			}
			if (i + 1 >= lines.length) {
				break;
			}
			String location = lines[i + 1].trim();
			result.add(new IOSSdk(name, location));
			i += 2;
		}
		return result.toArray(new IOSSdk[0]);
	}

	private void create() {
		if (temp == null && simulator == null) {
			try {
				String simPath = SIM_5_PATH;
				// The Xcode 5 binary is the default. The Xcode 4 one is chosen only when
				// xcodebuild reports major version 4.
				if (isXcode4()) {
					simPath = SIM_4_PATH;
				}
				InputStream stream = FileLocator.openStream(MobileUI.getDefault().getBundle(), new Path(simPath), false);
				String tempDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
				// If a directory with the random name already exists, mkdir fails, and the
				// IOException is logged with both fields left null.
				File dir = new File(tempDir + File.separator + new SecureRandom().nextInt());
				if (!dir.mkdir()) {
					stream.close();
					throw new IOException("Could not create directory " + dir.getAbsolutePath()); //$NON-NLS-1$
				}
				temp = dir;
				simulator = new File(temp, "ios-sim"); //$NON-NLS-1$
				OutputStream out = new FileOutputStream(simulator);
				int b = -1;
				while ((b = stream.read()) != -1) {
					out.write(b);
				}
				stream.close();
				out.close();
				// ownerOnly false makes the copy executable for all users.
				simulator.setExecutable(true, false);
				createLog();
			} catch (IOException e) {
				MobileUI.logError(e);
			}
		}
	}

	private boolean isXcode4() {
		String[] command = buildCommand("xcodebuild", "-version"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			String result = performCommand(command, log);
			if (result != null) {
				String[] lines = result.split("\n"); //$NON-NLS-1$
				for (String line : lines) {
					if (line.toLowerCase().startsWith("xcode")) { //$NON-NLS-1$
						String[] segments = line.split(" "); //$NON-NLS-1$
						// Only the first line starting with "xcode" in any case decides, and it
						// must split into exactly two parts. "Xcode 4.6.3" gives true, while
						// "Xcode 5.0" and "Xcode 4 beta" give false.
						if (segments.length == 2 && segments[1].trim().startsWith("4")) { //$NON-NLS-1$
							return true;
						}
						return false;
					}
				}
			}
		} catch (IOException e) {
			MobileUI.logError(e);
		}
		return false;
	}
}
