/*
 * Opens a project page in a mobile emulator served by an embedded Jetty server. launch saves open
 * editors, reads the starting page and screen size from the configuration, copies the project's
 * www folder into a fresh temporary directory, and restarts the server on that copy. startListener
 * opens the emulator once the server has started, and stopListener deletes the temporary copy once
 * it stops; each unregisters itself after firing. The emulator's refresh handler calls updateRoot,
 * which repeats the copy and restart and then reopens the emulator with the stored size and
 * launch.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.internal.ui.emulator.JettyServerManager;
import com.weldevex.php.ccm.internal.ui.emulator.LifeCycleAdapter;
import com.weldevex.php.ccm.internal.ui.emulator.MobileEmulator;
import com.weldevex.php.ccm.internal.ui.emulator.ScreenResolution;
import com.weldevex.php.ccm.ui.MobileUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISaveableFilter;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Saveable;

public class WebMobileLaunchDelegate implements ILaunchConfigurationDelegate {

	/**
	 * Registered just before the server starts and removed after it opens the emulator, so it
	 * fires once per launch; the work is posted with asyncExec to the display thread.
	 */
	private LifeCycle.Listener startListener = new LifeCycleAdapter() {

		@Override
		public void lifeCycleStarted(LifeCycle event) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					String url = JettyServerManager
							.getURL(relativeLocation.toString());
					// Each mouse release on refresh copies www again and restarts the server;
					// refreshStart reopens the emulator when that restart completes, then
					// unregisters itself.
					MobileEmulator.setRefreshHandler(new MouseAdapter() {

						private LifeCycle.Listener refreshStart = new LifeCycleAdapter() {
							@Override
							public void lifeCycleStarted(LifeCycle event) {
								MobileEmulator.run(width, height, launch);
								JettyServerManager
										.removeLifeCycleListener(this);
							}
						};

						public void mouseUp(MouseEvent e) {
							updateRoot(refreshStart);
						}
					});
					MobileEmulator.run(url, width, height, launch);
					JettyServerManager.removeLifeCycleListener(startListener);
				}
			});
		}
	};

	/**
	 * Deletes whatever tempLocation names when the stop is reported, then unregisters itself so
	 * one registration covers one stop.
	 */
	private LifeCycle.Listener stopListener = new LifeCycleAdapter() {
		@Override
		public void lifeCycleStopped(LifeCycle event) {
			if (tempLocation != null && tempLocation.exists())
				delete(tempLocation);
			JettyServerManager.removeLifeCycleListener(stopListener);
		}
	};

	private IProject project;

	private int width;
	private int height;

	private IPath relativeLocation;
	private File tempLocation;
	private ILaunch launch;

	public void launch(ILaunchConfiguration config, String mode, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		project = getProject(config);
		this.launch = launch;
		if (project != null) {
			// With no active window the first open one is used; with no windows at all, saving is
			// skipped.
			IWorkbenchWindow w = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow();
			if (w == null) {
				IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
						.getWorkbenchWindows();
				if (windows.length > 0) {
					w = windows[0];
				}
			}
			if (w != null) {
				final IWorkbenchWindow window = w;
				// syncExec waits until every dirty saveable accepted by the filter is saved after
				// the user confirms, so the copy below holds the editors' current contents.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						PlatformUI.getWorkbench().saveAll(window, window,
								new ISaveableFilter() {
									public boolean select(Saveable saveable,
											IWorkbenchPart[] containingParts) {
										return true;
									}
								}, true);
					}
				});
			}

			String page = config.getAttribute(
					WebMobileAttribute.STARTING_PAGE.getKey(),
					WebMobileAttribute.STARTING_PAGE.getDefault());
			IFile file = project.getFile(new Path(page));
			if (file != null) {
				String widthVal = config.getAttribute(
						WebMobileAttribute.CUSTOM_WIDTH.getKey(), (String) null);
				String heightVal = config.getAttribute(
						WebMobileAttribute.CUSTOM_HEIGHT.getKey(), (String) null);
				String resolution = config.getAttribute(
						WebMobileAttribute.RESOLUTION.getKey(),
						WebMobileAttribute.RESOLUTION.getDefault());
				// A custom size wins only when both values are set, e.g. 320 and 480 give 320x480;
				// a non-numeric value throws NumberFormatException out of launch, since parsing
				// happens before the try.
				if (widthVal != null && heightVal != null) {
					width = Integer.valueOf(widthVal);
					height = Integer.valueOf(heightVal);
				} else {
					ScreenResolution res = ScreenResolution
							.byName(resolution);
					width = res.getWidth();
					height = res.getHeight();
				}
				IFolder wwwFolder = project.getFolder("www"); //$NON-NLS-1$
				if (wwwFolder == null)
					return;
				try {
					// Because stopListener is added after stopping, this stop deletes nothing; the
					// listener waits for the stop of the server started below.
					JettyServerManager.stop();
					JettyServerManager.addLifeCycleListener(stopListener);

					tempLocation = getTempFolder();
					File wwwFile = file.getProject().getFolder("www")
							.getLocation().toFile();
					copyFolder(wwwFile, tempLocation, wwwFile.getParentFile()
							.getAbsolutePath());

					relativeLocation = file.getProjectRelativePath();
					// Makes the page relative to the served root, e.g. www/index.html becomes
					// index.html; a path outside www is kept as it is.
					if ("www".equals(relativeLocation.segment(0))) { //$NON-NLS-1$
						relativeLocation = relativeLocation.removeFirstSegments(1);
					}
					JettyServerManager.addLifeCycleListener(startListener);
					File wwwTemp = new File(tempLocation, "www"); //$NON-NLS-1$
					JettyServerManager.start(40001, wwwTemp.getAbsolutePath());
				} catch (Exception e) {
					MobileUI.logError(e);
					return;
				}
			}
		}
	}

	private void updateRoot(LifeCycle.Listener listener) {
		IFolder wwwFolder = project.getFolder("www"); //$NON-NLS-1$
		if (wwwFolder == null)
			return;
		try {
			// stopListener is off during this stop and re-added afterwards, so it reacts to the
			// next stop, when tempLocation names the new copy.
			JettyServerManager.removeLifeCycleListener(stopListener);
			JettyServerManager.stop();
			JettyServerManager.addLifeCycleListener(stopListener);
			tempLocation = getTempFolder();
			File wwwFile = wwwFolder.getLocation().toFile();
			copyFolder(wwwFile, tempLocation, wwwFile.getParentFile()
					.getAbsolutePath());

			File wwwTemp = new File(tempLocation, "www"); //$NON-NLS-1$
			JettyServerManager.addLifeCycleListener(listener);
			JettyServerManager.start(40001, wwwTemp.getAbsolutePath());
		} catch (Exception e) {
			MobileUI.logError(e);
			return;
		}
	}

	/**
	 * Retries with another random name whenever the directory already exists, and returns the one
	 * it created.
	 */
	private File getTempFolder() {
		Random random = new Random();
		int randomInt = random.nextInt();
		File tmp = new File(System.getProperty("java.io.tmpdir"), //$NON-NLS-1$
				String.valueOf(randomInt));
		if (!tmp.exists()) {
			tmp.mkdir();
			return tmp;
		}
		return getTempFolder();

	}

	/**
	 * Strips root from each absolute path to place the entry under dest, e.g. root /ws/p and
	 * /ws/p/www/a.html give dest/www/a.html; directories are made before their children are
	 * visited.
	 */
	private void copyFolder(File file, File dest, String root)
			throws IOException {
		if (file.isDirectory()) {
			String absolutePath = file.getAbsolutePath();
			String newPath = absolutePath.substring(root.length());
			String newFolder = newPath;
			File newFolderFile = new File(dest, newPath);
			if (!newFolderFile.exists()) {
				new File(dest, newFolder).mkdir();
			}
			for (File child : file.listFiles()) {
				copyFolder(child, dest, root);
			}

		} else {
			String absolutePath = file.getAbsolutePath();
			String newPath = absolutePath.substring(root.length());
			String newFile = newPath;
			copyFile(file, new File(dest, newFile));
		}
	}

	private void copyFile(File in, File out) throws IOException {
		// A target at least as new as its source is kept, so only new or changed files are copied.
		if (out.exists() && in.lastModified() <= out.lastModified()) {
			return;
		}
		int i;
		out.createNewFile();
		FileInputStream fis = new FileInputStream(in.getAbsolutePath());
		FileOutputStream fos = new FileOutputStream(out);
		try {
			byte[] buf = new byte[1024];
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
		} finally {
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
		}
	}

	private IProject getProject(ILaunchConfiguration configuration)
			throws CoreException {
		String projectName = configuration.getAttribute(
				WebMobileAttribute.PROJECT.getKey(), (String) null);
		if (projectName != null) {
			return ResourcesPlugin.getWorkspace().getRoot()
					.getProject(projectName);
		}
		return null;
	}

	/**
	 * Deletes depth-first so directories are empty before removal; the first failure stops the
	 * walk and returns false.
	 */
	private boolean delete(File file) {
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				boolean result = delete(new File(file, children[i]));
				if (!result) {
					return false;
				}
			}
		}
		return file.delete();
	}
}
