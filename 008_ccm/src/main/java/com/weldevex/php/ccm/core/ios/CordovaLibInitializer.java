/*
 * A job that copies the bundled CordovaLib resources out of the plugin into a folder on disk, by
 * default the plugin's state location under "resources". A map.properties file inside the plugin
 * lists each source path as a key and its target path, relative to the destination, as the value.
 * initialize runs the copy on the calling thread only when the CordovaLib folder is absent.
 * getPath gives the folder's location relative to the workspace. Copy errors are logged, and the
 * job still returns OK.
 */
package com.weldevex.php.ccm.core.ios;

import com.weldevex.php.ccm.core.MobileCore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CordovaLibInitializer extends Job {

	private static final String CORDOVA_LIB = "CordovaLib"; //$NON-NLS-1$
	/**
	 * Location of the source-to-target map inside the plugin's resources folder.
	 */
	private static final String MAP = CORDOVA_LIB + "/map.properties"; //$NON-NLS-1$
	private static final String RESOURCES = "resources"; //$NON-NLS-1$

	private IPath destination;

	public CordovaLibInitializer() {
		this(Platform.getStateLocation(MobileCore.getDefault().getBundle())
				.append(RESOURCES));
	}

	public CordovaLibInitializer(IPath destination) {
		super(Messages.CordovaLibInitializer_InitializingJobTitle);
		this.destination = destination;
	}

	/**
	 * Reports one unit of work per copied file without calling beginTask. The first failure ends
	 * the loop, and files already copied stay on disk. Errors are logged, and OK_STATUS is
	 * returned in every case.
	 */
	@Override
	public IStatus run(IProgressMonitor monitor) {
		try {
			Properties paths = readMap();
			Set<Object> keys = paths.keySet();
			for (Object key : keys) {
				copyFile((String) key,
						destination.append((String) paths.get(key)), monitor);
				monitor.worked(1);
			}
		} catch (IOException e) {
			MobileCore.logError(e);
		} catch (CoreException e) {
			MobileCore.logError(e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * The existence of destination/CordovaLib is the only test, and run is called directly instead
	 * of scheduling the job.
	 */
	public static IStatus initialize(IProgressMonitor monitor) {
		CordovaLibInitializer job = new CordovaLibInitializer();
		if (!job.destination.append(CORDOVA_LIB).toFile().exists()) {
			return job.run(monitor);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Removes as many leading segments as the workspace root location has, then prefixes "../".
	 * With root /ws and destination /ws/.metadata/.plugins/p/resources, this gives
	 * "../.metadata/.plugins/p/resources/CordovaLib". The result is correct only when the
	 * destination lies under the workspace root.
	 */
	public static String getPath() {
		CordovaLibInitializer job = new CordovaLibInitializer();
		int toRemove = ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.segmentCount();
		job.destination = job.destination.removeFirstSegments(toRemove);
		IPath result = new Path("../").append(job.destination); //$NON-NLS-1$
		return result.append(CORDOVA_LIB).toString();
	}

	/**
	 * Creates the parent directories first. FileOutputStream replaces any existing target file.
	 * Bytes are copied one at a time into a buffered stream. The streams are closed only when the
	 * copy finishes without an exception.
	 */
	protected void copyFile(String fromFile, IPath toFile,
			IProgressMonitor monitor) throws IOException, CoreException {
		InputStream stream = readFile(fromFile);
		mkdir(toFile.removeLastSegments(1));
		BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream(toFile.toFile()));
		int b = 0;
		while ((b = stream.read()) != -1) {
			out.write(b);
		}
		stream.close();
		out.close();
	}

	protected InputStream readFile(String filePath) throws IOException {
		URL url = new URL(getURL(filePath));
		URLConnection connection = url.openConnection();
		return connection.getInputStream();
	}

	protected Properties readMap() throws IOException {
		URL url = new URL(getURL(MAP));
		URLConnection connection = url.openConnection();
		InputStream inputStream = connection.getInputStream();
		Properties props = new Properties();
		props.load(inputStream);
		return props;
	}

	protected IFolder createFolder(String name, IContainer container,
			IProgressMonitor monitor) throws CoreException {
		IFolder folder = container.getFolder(new Path(name));
		if (!folder.exists()) {
			folder.create(true, true, monitor);
		}
		return folder;
	}

	private void mkdir(IPath path) {
		File dir = path.toFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * The platform:/plugin/ URL scheme is resolved by the Eclipse runtime to the named bundle, so
	 * the map and the files are read from the installed plugin.
	 */
	private String getURL(String path) {
		return "platform:/plugin/com.weldevex.php.ccm.core/resources/" + path; //$NON-NLS-1$
	}
}
