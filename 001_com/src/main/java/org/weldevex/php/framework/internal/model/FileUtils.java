package org.weldevex.php.framework.internal.model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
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
 * File helpers: files that a plug-in ships copied into a project, and the ZF library and tool installs.
 */
public class FileUtils {

	public static void mkdir(IPath path, boolean recursive) throws IOException {
		File dir = path.toFile();
		// mkdir returns false for a folder that is already there, so this fails only when no
		// folder exists afterwards. The non-recursive form also fails when the parent is missing.
		if (!(recursive ? dir.mkdirs() : dir.mkdir()) && !dir.isDirectory()) {
			throw new IOException("Cannot create folder " + dir);
		}
	}

	/** Copies the plug-in's files under src into dest, keeping their paths below src. */
	public static void extract(String pluginId, String src, IPath dest, IProgressMonitor monitor)
			throws IOException, EntriesNotFound {
		List<URL> entries = entries(pluginId, src);
		// Only files count toward the work, one unit each.
		monitor.beginTask("Extracting " + src, entries.size());
		for (URL entry : entries) {
			File target = dest.append(relative(src, entry)).toFile();
			// The result of mkdirs is not checked; a parent that could not be made makes the copy
			// below throw.
			target.getParentFile().mkdirs();
			try (InputStream in = entry.openStream()) {
				// Existing files are overwritten, unlike in extractToProject.
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			monitor.worked(1);
		}
		monitor.done();
	}

	/**
	 * Copies the plug-in's files under the path into the project, keeping their places below the
	 * path. In each file's text every key of renames (when given) is replaced by its value. Files
	 * that the project has already are left as they are.
	 *
	 * @throws EntriesNotFound when the plug-in has no files under the path
	 */
	public static void extractToProject(String pluginId, String path, IProject project, Map<String, String> renames,
			IProgressMonitor monitor) throws CoreException, IOException, EntriesNotFound {
		Bundle bundle = Platform.getBundle(pluginId);
		Enumeration<URL> entries = bundle == null ? null : bundle.findEntries(path, "*", true); //$NON-NLS-1$
		if (entries == null || !entries.hasMoreElements()) {
			throw new EntriesNotFound("No files under " + path + " in " + pluginId); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// For "a/b", "/a/b" or "a/b/" the root is "/a/b/", the form that the start of the entry
		// paths takes.
		String root = '/' + path.replaceAll("^/+|/+$", "") + '/'; //$NON-NLS-1$ //$NON-NLS-2$
		while (entries.hasMoreElements()) {
			URL entry = entries.nextElement();
			// For the entry "/a/b/x/y.php" this gives "x/y.php".
			String relative = entry.getPath().substring(root.length());
			// Entries ending in '/' are folders.
			if (relative.endsWith("/")) { //$NON-NLS-1$
				IFolder folder = project.getFolder(relative);
				if (!folder.exists()) {
					create(folder, monitor);
				}
				continue;
			}
			IFile file = project.getFile(relative);
			if (file.exists()) {
				continue;
			}
			// The parent folder is made here as well, so the result does not depend on folder
			// entries coming before the files in them.
			if (file.getParent() instanceof IFolder && !file.getParent().exists()) {
				create((IFolder) file.getParent(), monitor);
			}
			byte[] content;
			try (InputStream in = entry.openStream()) {
				content = in.readAllBytes();
			}
			if (renames != null) {
				String text = new String(content, StandardCharsets.UTF_8);
				// Renames apply only when the bytes read back unchanged as UTF-8; other files,
				// such as binary ones, are copied as they are.
				if (Arrays.equals(text.getBytes(StandardCharsets.UTF_8), content)) {
					for (Map.Entry<String, String> rename : renames.entrySet()) {
						// Renames run in the map's order, each on the result of the one before, so
						// a value that holds a later key is replaced again.
						text = text.replace(rename.getKey(), rename.getValue());
					}
					content = text.getBytes(StandardCharsets.UTF_8);
				}
			}
			file.create(new ByteArrayInputStream(content), true, monitor);
		}
	}

	private static void create(IFolder folder, IProgressMonitor monitor) throws CoreException {
		// Missing ancestors are made first, from the top down, stopping at the project.
		if (folder.getParent() instanceof IFolder && !folder.getParent().exists()) {
			create((IFolder) folder.getParent(), monitor);
		}
		folder.create(true, true, monitor);
	}

	/**
	 * Copies bundle entries (URLs, as {@code Bundle.findEntries} gives them) whose path starts with
	 * {@code prefix} to the same path below {@code destination}, less the prefix. Folders are made
	 * as needed.
	 */
	public static void copyBundleEntries(Enumeration<?> entries, String prefix, IPath destination,
			IProgressMonitor monitor) throws IOException {
		// findEntries gives null when nothing matches; then nothing is copied.
		if (entries == null) {
			return;
		}
		// The prefix gets a leading '/' to match the entry paths, which begin with one.
		String root = prefix.startsWith("/") ? prefix : '/' + prefix; //$NON-NLS-1$
		while (entries.hasMoreElements()) {
			// Cancelling stops the copy and keeps the files already copied.
			if (monitor != null && monitor.isCanceled()) {
				return;
			}
			URL entry = (URL) entries.nextElement();
			String path = entry.getPath();
			if (!path.startsWith(root)) {
				continue;
			}
			File target = destination.append(path.substring(root.length())).toFile();
			if (path.endsWith("/")) { //$NON-NLS-1$
				// Folders do not count toward the work.
				target.mkdirs();
				continue;
			}
			target.getParentFile().mkdirs();
			try (InputStream in = entry.openStream()) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			if (monitor != null) {
				monitor.worked(1);
			}
		}
	}

	private static List<URL> entries(String pluginId, String src) throws EntriesNotFound {
		Bundle bundle = Platform.getBundle(pluginId);
		// A missing bundle and an empty path both end in EntriesNotFound below.
		Enumeration<URL> found = bundle == null ? null : bundle.findEntries(src, "*", true);
		List<URL> files = new ArrayList<>();
		while (found != null && found.hasMoreElements()) {
			URL url = found.nextElement();
			// Folder entries are left out; extract makes the folders it needs for each file.
			if (!url.getPath().endsWith("/"))
				files.add(url);
		}
		if (files.isEmpty())
			throw new EntriesNotFound(pluginId + "/" + src);
		return files;
	}

	private static String relative(String src, URL entry) {
		// For src "a/b" the root is "/a/b/".
		String root = new Path(src).makeAbsolute().addTrailingSeparator().toString();
		String p = entry.getPath();
		// An entry outside src keeps only its file name, so it lands directly in dest.
		return p.startsWith(root) ? p.substring(root.length()) : new Path(p).lastSegment();
	}
}
