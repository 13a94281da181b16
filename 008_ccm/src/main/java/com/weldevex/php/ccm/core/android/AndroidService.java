/*
 * Drives the Android command-line tools under an SDK root to list platforms and AVDs, open the SDK
 * and AVD manager tools, and run a built project on a device or emulator. In emulate, the debug
 * APK is found and adb is asked for a connected device. When none is listed, the emulator is
 * started in background jobs, adb waits, and boot completion is polled. Only then is the APK
 * installed and the main activity launched, named from the project's config.xml. Those jobs share
 * the caller's progress monitor and the executor running adb; they cancel the monitor or destroy
 * adb's process to end a wait.
 */
package com.weldevex.php.ccm.core.android;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.cmd.CommandExecutor;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IName;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.internal.core.Messages;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.osgi.framework.Bundle;

@SuppressWarnings("restriction")
public class AndroidService {

	public static final String PLATFORMS_FOLDER = "platforms"; //$NON-NLS-1$
	public static final String TOOLS_FOLDER = "tools"; //$NON-NLS-1$
	private static final String PLATFORM_TOOLS_FOLDER = "platform-tools"; //$NON-NLS-1$
	private static final String SDK_PROPERTIES = "sdk.properties"; //$NON-NLS-1$
	private static final String AVD = "avd"; //$NON-NLS-1$
	private static final String ANDROID = "android"; //$NON-NLS-1$
	private static final String EMULATOR = "emulator"; //$NON-NLS-1$
	private static final String SHELL = "shell"; //$NON-NLS-1$
	private static final String ADB = "adb"; //$NON-NLS-1$

	private static final String DOT_ANDROID = ".android"; //$NON-NLS-1$

	private File sdkRoot;

	/**
	 * The SDK root is the parent of the given path, so "/opt/sdk/tools" gives "/opt/sdk".
	 */
	public AndroidService(String path) {
		sdkRoot = new File(path).getParentFile();
	}

	public File getSdkRoot() {
		return sdkRoot;
	}

	/**
	 * Returns false without running anything when no debug APK exists, or when a physical device
	 * was requested but none is listed. Otherwise it returns true, even if the emulator never
	 * became ready and nothing was installed.
	 */
	public boolean emulate(final String avd, boolean onDevice,
			IFolder androidProject, ILogDevice log, IProgressMonitor monitor)
			throws IOException {
		String apk = getApk(androidProject);
		if (apk == null) {
			return false;
		}
		String platformTools = new File(sdkRoot, PLATFORM_TOOLS_FOLDER)
				.getCanonicalPath();
		String tools = new File(sdkRoot, TOOLS_FOLDER).getCanonicalPath();
		CommandExecutor cmd = new CommandExecutor();
		// Both tool folders go on this executor's search path; the emulator job builds its own
		// executor and does not share it.
		cmd.addToPath(tools, platformTools);
		// get emulator id
		cmd.setCommand(
				EnvironmentUtils.getExec(platformTools + File.separator + ADB),
				"devices");
		cmd.run();
		String deviceId = parseDeviceId(cmd.getCommandOutput(), onDevice);
		if (deviceId == null) {
			if (onDevice) {
				log.log(Messages.AndroidService_NoExternalError);
				return false;
			} else {
				log.log(Messages.AndroidService_StartingEmulatorJob);
				startEmulator(cmd, avd, monitor, tools, log);
				// The done listener of the emulator job acts only on systems other than Windows,
				// so on Windows a separate job watches the emulator process instead.
				if (EnvironmentUtils.isWindows()) {
					startProcessMonitor(cmd, avd, monitor);
				}
				// "wait-for-device" holds adb until a device appears. The watcher jobs destroy
				// this process to abandon the wait when the emulator goes away.
				cmd.setCommand(EnvironmentUtils.getExec(platformTools
						+ File.separator + ADB), "wait-for-device", "devices");
				cmd.run();
				deviceId = parseDeviceId(cmd.getCommandOutput(), onDevice);
			}
		}
		// A physical device is used at once, while an emulator must first finish booting. A
		// cancelled or failed boot wait skips both install and launch.
		if (deviceId != null
				&& (onDevice || isEmulatorReady(avd, log, deviceId, monitor,
						platformTools))) {
			cmd.setLog(log);
			// "-r" reinstalls over an existing copy of the app.
			cmd.setCommand(EnvironmentUtils.getExec(platformTools
					+ File.separator + ADB), "-s", deviceId, "install", "-r",
					getApk(androidProject));
			log.log(Messages.AndroidService_InstallingApp);
			cmd.run();
			// Like the install above, this call passes the "-s" serial.
			cmd.setCommand(
					EnvironmentUtils.getExec(platformTools + File.separator
							+ ADB), "-s", deviceId, "shell", "am", "start", "-a",
					"android.intent.action.MAIN", getPath(androidProject
							.getProject()));
			log.log(Messages.AndroidService_StartingApp);
			cmd.run();
		}

		return true;
	}

	/**
	 * Runs the tools folder's "android" script (getScript picks its platform form) with no
	 * arguments. Returns false if the script is missing or fails to start.
	 */
	public boolean openSdkManager() {
		File toolsFolder = new File(sdkRoot, TOOLS_FOLDER);
		File android = new File(toolsFolder, EnvironmentUtils.getScript(ANDROID));
		if (android.exists()) {
			try {
				CommandExecutor cmd = new CommandExecutor();
				cmd.setCommand(android.getAbsolutePath());
				cmd.run();
				return true;
			} catch (IOException e) {
				MobileCore.logError(e);
			}
		}
		return false;
	}

	/**
	 * Same as openSdkManager, but passes "avd" to the script.
	 */
	public boolean openAvdManager() {
		File toolsFolder = new File(sdkRoot, TOOLS_FOLDER);
		File android = new File(toolsFolder, EnvironmentUtils.getScript(ANDROID));
		if (android.exists()) {
			try {
				CommandExecutor cmd = new CommandExecutor();
				cmd.setCommand(android.getAbsolutePath(), AVD);
				cmd.run();
				return true;
			} catch (IOException e) {
				MobileCore.logError(e);
			}
		}
		return false;
	}

	public boolean hasPlatforms() {
		File[] platforms = getPlatformFiles();
		if (platforms != null && platforms.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the names of folders under "platforms" that hold sdk.properties.
	 */
	public List<String> getPlatforms() {
		List<String> platformNames = new ArrayList<String>();
		File[] platforms = getPlatformFiles();
		if (platforms.length > 0) {
			for (File platform : platforms) {
				platformNames.add(platform.getName());
			}
		}
		return platformNames;
	}

	public boolean hasAvds() {
		File[] avdInis = getAvdFiles();
		if (avdInis != null && avdInis.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps only AVDs whose ini "target" equals the given platform name exactly, such as
	 * "android-19". Ini files that cannot be read are dropped.
	 */
	public List<AndroidDevice> getAvds(String platform) {
		List<AndroidDevice> devices = new ArrayList<AndroidDevice>();
		File[] avdInis = getAvdFiles();
		if (avdInis.length > 0) {
			for (File iniFile : avdInis) {
				AndroidDevice avd = AndroidDevice.createFromIni(iniFile);
				if (avd != null && avd.isSupported(platform)) {
					devices.add(avd);
				}
			}
		}
		return devices;
	}

	/**
	 * A non-empty JAVA_HOME wins. Otherwise the first PATH entry holding javac gives that entry's
	 * parent, so "/usr/jdk/bin" yields "/usr/jdk". Failing both, the running JVM's java.home is
	 * returned.
	 */
	public static String getJavaHome() {
		String currentValue = System.getenv("JAVA_HOME"); //$NON-NLS-1$
		if (currentValue != null && !currentValue.isEmpty()) {
			return currentValue;
		} else {
			String javac = EnvironmentUtils.isWindows() ? "javac.exe" : "javac"; //$NON-NLS-1$ //$NON-NLS-2$
			String pathVar = System.getenv("PATH"); //$NON-NLS-1$
			if (pathVar != null) {
				for (String path : pathVar.split(System
						.getProperty("path.separator"))) { //$NON-NLS-1$
					File javacFile = new File(path, javac);
					if (javacFile.exists()) {
						return javacFile.getParentFile().getParent();
					}
				}
			}
			String studioJava = System.getProperty("java.home"); //$NON-NLS-1$
			return studioJava;
		}
	}

	/**
	 * On Windows the "bin" entry of the org.apache.ant bundle is used; elsewhere it is
	 * "resources/ant/bin" inside the plugin's own ant bundle. The bundle URL is resolved to a
	 * file-system path, and null is returned if that resolution fails.
	 */
	public static String getAnt() {
		URL binURL = null;
		if(EnvironmentUtils.isWindows()) {
			Bundle antBundle = Platform
			.getBundle("org.apache.ant"); //$NON-NLS-1$
			binURL = antBundle.getEntry("bin"); //$NON-NLS-1$
		} else {
			Bundle antBundle = Platform
					.getBundle("com.weldevex.php.ccm.core.ant"); //$NON-NLS-1$
					binURL = antBundle.getEntry("resources/ant/bin"); //$NON-NLS-1$
		}
		try {
			File antFile = new File(FileLocator.resolve(binURL)
					.getFile());
			return antFile.getCanonicalPath();
		} catch (IOException e) {
			MobileCore.logError(e);
		}
		return null;
	}

	/**
	 * The job runs "emulator @<avd>" unless the caller's monitor is already cancelled, and logs
	 * any error output. When the job ends on a system other than Windows, the shared monitor is
	 * marked cancelled and the adb process is destroyed. This lets emulate stop waiting for a
	 * device that will not appear.
	 */
	private void startEmulator(final CommandExecutor devicesCmd, final String avd,
			final IProgressMonitor m, final String tools, final ILogDevice log) {
		Job emulatorJob = new Job(Messages.AndroidService_StartEmulatorJob) {

			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask(Messages.AndroidService_StartEmulatorJobTitle,
						IProgressMonitor.UNKNOWN);
				CommandExecutor cmd = new CommandExecutor();
				cmd.setCommand(
						EnvironmentUtils.getExec(tools + File.separator
								+ EMULATOR),
						(new StringBuilder(
								String.valueOf('@'))).append(avd).toString());
				// start emulator
				if (!m.isCanceled()) {
					try {
						cmd.run();
						String error = cmd.getCommandError();
						if (error != null && !error.isEmpty()) {
							log.log(error);
						}
					} catch (IOException e) {
						MobileCore.logError(e);
					}
				}
				return Status.OK_STATUS;
			}

		};
		emulatorJob.addJobChangeListener(new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				if (!EnvironmentUtils.isWindows()) {
					m.setCanceled(true);
					if(devicesCmd != null) {
						Process p = devicesCmd.getProcess();
						if(p != null) {
							p.destroy();
						}
					}
				}
			}
		});
		emulatorJob.setSystem(true);
		emulatorJob.schedule();
	}

	/**
	 * Until the shared monitor is cancelled, the job lists tasks whose image name starts with
	 * "emulator". It stops when there are none. It sleeps a second after each poll whose window
	 * title is the AVD name, "SDL_app" or "N/A". For any other title it destroys the adb process
	 * that emulate is waiting on.
	 */
	private void startProcessMonitor(final CommandExecutor devicesCmd, final String avd, final IProgressMonitor m) {
		Job monitorJob = new Job(Messages.AndroidService_MonitorEmulatorJob) {

			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask(Messages.AndroidService_StartEmulatorJobTitle,
						IProgressMonitor.UNKNOWN);
				CommandExecutor cmd = new CommandExecutor();
				cmd.setCommand("tasklist", "/v", "/FI", "\"IMAGENAME eq emulator*\"", "/FO", "list");
				try {
					while(!m.isCanceled()) {
						cmd.run();
						String result = parseAvdName(cmd.getCommandOutput());
						if(cmd.getCommandOutput().contains("INFO: No tasks are running which match the specified criteria.")) {
							break;
						} if(avd.equals(result) || "SDL_app".equals(result) || "N/A".equals(result)) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								MobileCore.logError(e);
							}
						} else {
							if(devicesCmd != null) {
								Process p = devicesCmd.getProcess();
								if(p != null) {
									p.destroy();
								}
							}
						}
					}
				} catch (IOException e) {
					MobileCore.logError(e);
				}
				return Status.OK_STATUS;
			}

		};
		monitorJob.setSystem(true);
		monitorJob.schedule();
	}

	/**
	 * Takes the first "Window Title:" line of tasklist's list output and returns its last
	 * colon-separated part when the line splits into two or three parts. For example, "Window
	 * Title: 5554:myAvd" gives "myAvd". Returns null when no such line exists.
	 */
	private String parseAvdName(String performCommand) {
		System.out.println(performCommand);
		String[] lines = performCommand.split("\n");
		for(String line: lines) {
			if(line.startsWith("Window Title:")) {
				String[] parts = line.split(":");
				if(parts.length == 3) {
					return parts[2].trim();
				} else if(parts.length == 2) {
					return parts[1].trim();
				}
			}
		}
		return null;
	}

	/**
	 * Every five seconds, reads the boot-animation service property until adb prints "stopped",
	 * then returns true. Returns false when the monitor is cancelled, which the watcher jobs do
	 * when the emulator exits, or when adb gives no output.
	 */
	private boolean isEmulatorReady(String avd, ILogDevice log, String deviceId,
			IProgressMonitor monitor, String platformTools) throws IOException {
		log.log(Messages.AndroidService_WaitingForEmulatorJob);
		while (true) {
			CommandExecutor cmd = new CommandExecutor();
			cmd.setCommand(
					EnvironmentUtils.getExec(platformTools + File.separator
							+ ADB), "-s", deviceId,
					SHELL, "getprop", "init.svc.bootanim");
			if (monitor.isCanceled()) {
				return false;
			}
			cmd.run();
			String output = cmd.getCommandOutput();
			if (output != null) {
				String result = output.trim();
				if ("stopped".equals(result)) { //$NON-NLS-1$
					return true;
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					MobileCore.logError(e);
				}
			} else {
				log.log(MessageFormat.format(
						Messages.AndroidService_CannotInstallError,
						avd));
				return false;
			}
		}
	}

	/**
	 * A platform counts only if it is a non-hidden entry containing sdk.properties. A missing
	 * "platforms" folder yields an empty array.
	 */
	private File[] getPlatformFiles() {
		File platformsFolder = new File(sdkRoot, PLATFORMS_FOLDER);
		if (platformsFolder.exists()) {
			File[] children = platformsFolder.listFiles(new FileFilter() {

				public boolean accept(File file) {
					if (!file.isHidden()) {
						File sdkProps = new File(file, SDK_PROPERTIES);
						return sdkProps.exists();
					}
					return false;
				}

			});
			return children;
		} else {
			return new File[0];
		}
	}

	/**
	 * Lists the non-hidden ".ini" files in ".android/avd" under the user's home. An absent folder
	 * or home gives an empty array.
	 */
	private File[] getAvdFiles() {
		File homeFolder = getHomeFolder();
		if (homeFolder != null) {
			File dotAndroid = new File(homeFolder, DOT_ANDROID);
			File avdFolder = new File(dotAndroid, AVD);
			if (avdFolder.exists()) {
				return avdFolder.listFiles(new FileFilter() {

					public boolean accept(File file) {
						if (!file.isHidden() && file.getName().endsWith(".ini")) { //$NON-NLS-1$
							return true;
						}
						return false;
					}

				});
			}
		}
		return new File[0];
	}

	private File getHomeFolder() {
		if (EnvironmentUtils.isLinux() || EnvironmentUtils.isMacOSX()) {
			String val = System.getProperty("user.home"); //$NON-NLS-1$
			if (val != null) {
				return new File(val);
			}
		} else {
			String val = System.getProperty("user.home"); //$NON-NLS-1$
			if (val != null) {
				return new File(val);
			}
		}
		return null;
	}

	/**
	 * Skips the first line of "adb devices" output and returns the first entry whose state is
	 * "device" and whose kind matches. Serials containing "-", such as "emulator-5554", count as
	 * emulators; all others count as physical devices.
	 */
	private String parseDeviceId(String output, boolean onDevice) {
		String[] lines = output.split("\n"); //$NON-NLS-1$
		if (lines.length > 1) {
			for (int i = 1; i < lines.length; i++) {
				String[] segments = lines[i].split("\t"); //$NON-NLS-1$
				if (segments.length == 2 && segments[1].trim().equals("device")) { //$NON-NLS-1$
					String id = segments[0].trim();
					if (onDevice ? !id.contains("-") : id.contains("-")) { //$NON-NLS-1$ //$NON-NLS-2$
						return id;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds the "am start" component as "<id>/<id>.<name>" from the config model after refreshing
	 * config.xml from disk. For example, id "org.demo" with name "App" gives
	 * "org.demo/org.demo.App". Returns null when there is no config container or the refresh
	 * fails.
	 */
	private static String getPath(IProject project) {
		IConfigContainer container = ConfigManager.getService()
				.openConfigContainer(project);
		if (container != null) {
			try {
				IFile config = project.getFolder("www").getFile("config.xml"); //$NON-NLS-1$ //$NON-NLS-2$
				config.refreshLocal(IResource.DEPTH_ZERO,
						new NullProgressMonitor());
				IWidget model = container.getConfigModel();
				IName nameNode = (IName) model.getChild(ConfigFeature.NAME);
				String pkg = model.get(ConfigFeature.ID);
				String name = nameNode.get(ConfigFeature.NAME_VALUE);
				return pkg + '/' + pkg + '.' + name;
			} catch (CoreException e) {
				MobileCore.logError(e);
			}
		}
		return null;
	}

	/**
	 * Returns the canonical path of the first file in the project's "bin" folder, in listFiles
	 * order, whose name ends in "debug.apk", or null.
	 */
	private String getApk(IFolder androidProject) throws IOException {
		File bin = androidProject.getFolder("bin").getLocation().toFile(); //$NON-NLS-1$
		if (bin.exists()) {
			File[] files = bin.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					if (file.getName().endsWith("debug.apk")) {
						return file.getCanonicalPath();
					}
				}
			}
		}
		return null;
	}
}
