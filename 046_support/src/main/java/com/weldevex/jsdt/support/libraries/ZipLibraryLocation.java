package com.weldevex.jsdt.support.libraries;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.jsdt.core.compiler.libraries.LibraryLocation;
import org.osgi.framework.Bundle;

/**
 * A JavaScript library shipped as a zip in a plug-in. Its files are unpacked into a folder of the
 * plug-in's state location the first time the library is asked for.
 */
public class ZipLibraryLocation implements LibraryLocation {

	private final String runtimeDir;
	private final String pluginId;
	private final String zipPath;

	/**
	 * @param runtimeDir the folder of the plug-in's state location that holds the unpacked files
	 * @param pluginId the plug-in that ships the zip
	 * @param zipPath the zip's path in the plug-in
	 */
	public ZipLibraryLocation(String runtimeDir, String pluginId, String zipPath) {
		this.runtimeDir = runtimeDir;
		this.pluginId = pluginId;
		this.zipPath = zipPath;
	}

	/**
	 * The folder of the library's files, unpacked when it is not there yet. When the zip cannot be
	 * read the error is logged and the folder stays away, so the next call tries again.
	 */
	@Override
	public synchronized IPath getWorkingLibPath() {
		// synchronized, so two callers of this instance never unpack at the same time.
		Bundle bundle = Platform.getBundle(pluginId);
		IPath dir = Platform.getStateLocation(bundle).append(runtimeDir);
		// The folder takes its name only when complete, so its presence means unpacked; after a
		// failed unpack the next call tries again.
		if (!dir.toFile().isDirectory()) {
			try {
				unzip(bundle.getEntry(zipPath), dir.toPath());
			} catch (IOException e) {
				ILog.of(bundle).log(new Status(IStatus.ERROR, pluginId,
						"The library " + zipPath + " cannot be unpacked", e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Returned even when unpacking failed.
		return dir;
	}

	/** Unpacks into a folder beside the target, which takes the target's name once all is there. */
	private static void unzip(URL zip, Path target) throws IOException {
		if (zip == null) {
			throw new IOException("not in the plug-in"); //$NON-NLS-1$
		}
		// The temp folder is a sibling of the target, so the final move is a rename within one
		// file system; the parent is created first.
		Path temp = Files.createTempDirectory(Files.createDirectories(target.getParent()), target.getFileName().toString());
		try (InputStream in = zip.openStream(); ZipInputStream entries = new ZipInputStream(in)) {
			for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
				Path file = temp.resolve(entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(file);
				} else {
					// A zip may list a file without an entry for its folder.
					Files.createDirectories(file.getParent());
					// Copies only the current entry's bytes. It fails when the file already
					// exists, which ends the unpack.
					Files.copy(entries, file);
				}
			}
		}
		// Fails when the target has appeared meanwhile.
		Files.move(temp, target);
	}
}
