package org.weldevex.php.framework.internal.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Copies files that a plug-in ships.
 */
public class FileUtils {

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
		String root = '/' + path.replaceAll("^/+|/+$", "") + '/'; //$NON-NLS-1$ //$NON-NLS-2$
		while (entries.hasMoreElements()) {
			URL entry = entries.nextElement();
			String relative = entry.getPath().substring(root.length());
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
			if (file.getParent() instanceof IFolder && !file.getParent().exists()) {
				create((IFolder) file.getParent(), monitor);
			}
			byte[] content;
			try (InputStream in = entry.openStream()) {
				content = in.readAllBytes();
			}
			if (renames != null) {
				String text = new String(content, StandardCharsets.UTF_8);
				for (Map.Entry<String, String> rename : renames.entrySet()) {
					text = text.replace(rename.getKey(), rename.getValue());
				}
				content = text.getBytes(StandardCharsets.UTF_8);
			}
			file.create(new ByteArrayInputStream(content), true, monitor);
		}
	}

	private static void create(IFolder folder, IProgressMonitor monitor) throws CoreException {
		if (folder.getParent() instanceof IFolder && !folder.getParent().exists()) {
			create((IFolder) folder.getParent(), monitor);
		}
		folder.create(true, true, monitor);
	}
}
