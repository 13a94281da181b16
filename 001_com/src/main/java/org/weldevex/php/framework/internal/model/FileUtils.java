package org.weldevex.php.framework.internal.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Copies the files a plug-in ships under a folder of its own into the file system or a project.
 */
public class FileUtils {

	public static void mkdir(IPath path, boolean recursive) throws IOException {
		File dir = path.toFile();
		if (!(recursive ? dir.mkdirs() : dir.mkdir()) && !dir.isDirectory()) {
			throw new IOException("Cannot create folder " + dir);
		}
	}

	/** Copies the plug-in's files under src into dest, keeping their paths below src. */
	public static void extract(String pluginId, String src, IPath dest, IProgressMonitor monitor)
			throws IOException, EntriesNotFound {
		List<URL> entries = entries(pluginId, src);
		monitor.beginTask("Extracting " + src, entries.size());
		for (URL entry : entries) {
			File target = dest.append(relative(src, entry)).toFile();
			target.getParentFile().mkdirs();
			try (InputStream in = entry.openStream()) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			monitor.worked(1);
		}
		monitor.done();
	}

	/**
	 * Copies the plug-in's files under path into the project; each key of renames found in a
	 * file's path is replaced with its value.
	 */
	public static void extractToProject(String pluginId, String path, IProject project, Map<String, String> renames,
			IProgressMonitor monitor) throws CoreException, IOException, EntriesNotFound {
		for (URL entry : entries(pluginId, path)) {
			String name = relative(path, entry);
			if (renames != null) {
				for (Map.Entry<String, String> r : renames.entrySet()) {
					name = name.replace(r.getKey(), r.getValue());
				}
			}
			IFile file = project.getFile(new Path(name));
			for (int i = 1; i < file.getProjectRelativePath().segmentCount(); i++) {
				IFolder folder = project.getFolder(file.getProjectRelativePath().uptoSegment(i));
				if (!folder.exists())
					folder.create(true, true, monitor);
			}
			try (InputStream in = entry.openStream()) {
				if (file.exists())
					file.setContents(in, true, false, monitor);
				else
					file.create(in, true, monitor);
			}
		}
	}

	private static List<URL> entries(String pluginId, String src) throws EntriesNotFound {
		Bundle bundle = Platform.getBundle(pluginId);
		Enumeration<URL> found = bundle == null ? null : bundle.findEntries(src, "*", true);
		List<URL> files = new ArrayList<>();
		while (found != null && found.hasMoreElements()) {
			URL url = found.nextElement();
			if (!url.getPath().endsWith("/"))
				files.add(url);
		}
		if (files.isEmpty())
			throw new EntriesNotFound(pluginId + "/" + src);
		return files;
	}

	private static String relative(String src, URL entry) {
		String root = new Path(src).makeAbsolute().addTrailingSeparator().toString();
		String p = entry.getPath();
		return p.startsWith(root) ? p.substring(root.length()) : new Path(p).lastSegment();
	}
}
