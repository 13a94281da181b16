package com.weldevex.php.ccm.internal.ui.win32.cmd;

import com.weldevex.php.ccm.core.cmd.AbstractSimulator;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.win32.Messages;
import com.weldevex.php.ccm.internal.ui.win32.WPTarget;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.composer.ui.console.EclipseConsoleLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.program.Program;

/**
 * Builds a native Windows Phone project with MSBuild (from the Windows Phone SDK folder of the
 * preferences) and deploys the application package it makes to the emulator or a device with the
 * SDK's XAP deployment tool. Set the project and the target before build and run.
 */
public class WPSimulator extends AbstractSimulator {

	private static final String MSBUILD = "MSBuild.exe"; //$NON-NLS-1$
	/**
	 * Relative to the Program Files folder chosen in run.
	 */
	private static final String XAP_DEPLOY = "Microsoft SDKs\\Windows Phone\\v7.1\\Tools\\XAP Deployment\\XapDeployCmd.exe"; //$NON-NLS-1$
	private static final String APP_ICON = "ApplicationIcon.png"; //$NON-NLS-1$
	/**
	 * Relative to the project folder. build needs "ProductID=" somewhere in it.
	 */
	private static final String MANIFEST = "Properties/WMAppManifest.xml"; //$NON-NLS-1$

	private IProject project;
	/**
	 * Without setTarget, run deploys to the emulator.
	 */
	private String target = WPTarget.EMULATOR.getName();
	private File xap;
	private final ILogDevice log = EclipseConsoleLog.getInstance();

	public static boolean isMSBuildAvailable() {
		return getMSBuild() != null;
	}

	/**
	 * Opens a solution with the program that the system gives .sln files, Visual Studio.
	 */
	public static void openInVisualStudio(String solution) {
		Program.launch(solution);
	}

	private static File getMSBuild() {
		String sdk = new PlatformService(SupportedPlatform.WINDOWS_PHONE).getSDK();
		// MSBuild.exe is looked for directly in the SDK folder. No folder set or no such file
		// gives null.
		File msbuild = sdk != null ? new File(sdk, MSBUILD) : null;
		return msbuild != null && msbuild.isFile() ? msbuild : null;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Builds the project's debug package; a missing MSBuild, application icon or application id
	 * is told on the console and nothing is built.
	 */
	public void build(IProgressMonitor monitor) {
		monitor.beginTask(Messages.WPSimulator_BuildingJob, IProgressMonitor.UNKNOWN);
		// Cleared first, so a skipped or failing build leaves run doing nothing rather than
		// deploying an older package.
		xap = null;
		File msbuild = getMSBuild();
		File folder = project.getLocation().toFile();
		try {
			if (msbuild == null) {
				log.log(Messages.WPSimulator_MissingMsBuildError);
			} else if (!new File(folder, APP_ICON).isFile()) {
				log.log(Messages.WPSimulator_MissingAppIconError);
			} else if (!new File(folder, MANIFEST).isFile()
					|| !new String(Files.readAllBytes(new File(folder, MANIFEST).toPath())).contains("ProductID=")) { //$NON-NLS-1$
				log.log(Messages.WPSimulator_MissingAppIDError);
			} else {
				performCommand(buildCommand(msbuild.getAbsolutePath(),
						new File(folder, project.getName() + ".csproj").getAbsolutePath(), "/p:Configuration=Debug"), log); //$NON-NLS-1$ //$NON-NLS-2$
				// For project "Foo" this is Foo/Bin/Debug/Foo.xap in the project folder. It is set
				// once the command returns; run checks that the file exists.
				xap = new File(folder, "Bin/Debug/" + project.getName() + ".xap"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (IOException e) {
			MobileUI.logError(e);
		}
		monitor.done();
	}

	/**
	 * Installs and starts the package that build made, on the emulator or a device.
	 */
	public void run(IProgressMonitor monitor) {
		// No package from the last build: nothing is deployed and nothing is told.
		if (xap == null || !xap.isFile()) {
			return;
		}
		// ProgramFiles(x86) is set only on 64-bit Windows; elsewhere ProgramFiles is used.
		String programs = System.getenv("ProgramFiles(x86)"); //$NON-NLS-1$
		File deploy = new File(programs != null ? programs : System.getenv("ProgramFiles"), XAP_DEPLOY); //$NON-NLS-1$
		try {
			// "de" deploys to a device and "xd" to the emulator; any target but the device name
			// goes to the emulator.
			performCommand(buildCommand(deploy.getAbsolutePath(), "/installlaunch", xap.getAbsolutePath(), //$NON-NLS-1$
					"/targetdevice:" + (WPTarget.DEVICE.getName().equals(target) ? "de" : "xd")), log); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (IOException e) {
			MobileUI.logError(e);
		}
	}

	/**
	 * Forgets the package of the last build.
	 */
	public void remove() {
		xap = null;
	}
}
