package org.weldevex.php.framework.internal.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * File helpers of the ZF library and tool installs.
 */
public class FileUtils {

	/**
	 * Copies bundle entries (URLs, as {@code Bundle.findEntries} gives them) whose path starts with
	 * {@code prefix} to the same path below {@code destination}, less the prefix. Folders are made
	 * as needed.
	 */
	public static void copyBundleEntries(Enumeration<?> entries, String prefix, IPath destination,
			IProgressMonitor monitor) throws IOException {
		if (entries == null) {
			return;
		}
		String root = prefix.startsWith("/") ? prefix : '/' + prefix; //$NON-NLS-1$
		while (entries.hasMoreElements()) {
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
}
