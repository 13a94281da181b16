/*
 * Copies a directory tree packed inside a contributing bundle onto the file system, and on
 * rollback deletes what that copy would have created. Both directions resolve the from and to
 * strings through the InstallContext and enumerate every entry below from with getAffectedFiles.
 * Each entry maps to a target by appending its path relative to from onto to. Execute reports each
 * created directory or file as an INFO child of a MultiStatus, while rollback reports removals as
 * INFO and failed removals as WARNING.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.Activator;
import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class CopyStep extends InstallStep {
	private String from;
	private String to;
	private String contributingBundle;

	public CopyStep(String from, String to, String contributingBundle) {
		Assert.isNotNull(from);
		Assert.isNotNull(to);
		Assert.isNotNull(contributingBundle);
		this.from = from;
		this.to = to;
		this.contributingBundle = contributingBundle;
	}

	public IStatus doExecute(InstallContext context) {
		String finalFrom = context.resolveVariables(this.from);
		String finalTo = context.resolveVariables(this.to);
		Enumeration paths;
		try {
			paths = getAffectedFiles(finalFrom);
		} catch (CoreException e) {
			return e.getStatus();
		}
		// This prefix is stripped from each entry path so that only the part below from is
		// reproduced under to. For example, an entry lib/a.txt below from becomes to/lib/a.txt.
		IPath fullPath = new Path(finalFrom);
		MultiStatus result = new MultiStatus("com.weldevex.php.startup", IStatus.OK, "Copying files", null);
		while (paths.hasMoreElements()) {
			URL url = (URL) paths.nextElement();
			IPath path = new Path(url.getPath());
			path = path.makeRelativeTo(fullPath);
			path = new Path(finalTo).append(path);
			IStatus status;
			// Folder entries from the bundle end with a slash, which is what marks a directory
			// here.
			if (path.hasTrailingSeparator())
				status = createDir(path);
			else
				status = createFile(url, new File(path.toOSString()));
			result.add(status);
			// The first ERROR stops the copy and leaves anything already written in place. The
			// MultiStatus then reports ERROR, because it takes the worst severity among its
			// children.
			if (status.getSeverity() == IStatus.ERROR)
				break;
		}
		return result;
	}

	public Enumeration getAffectedFiles(String finalFrom) throws CoreException {
		Bundle bundle = Activator.getBundle(this.contributingBundle);
		if (bundle == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.startup", "Bundle "
					+ this.contributingBundle + " couldn't be found"));

		// Matches every entry under finalFrom recursively with the pattern "*", folders included.
		// A null result means the path is absent from the bundle, and it becomes an ERROR status
		// that the callers return.
		Enumeration paths = bundle.findEntries(finalFrom, "*", true);
		if (paths == null) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.startup", "No entries found in "
					+ this.contributingBundle + "/" + finalFrom));
		}
		return paths;
	}

	/**
	 * A plain file standing in the way is deleted first. mkdir creates only the last segment, so
	 * the parent must already exist, which holds when the parent's own entry was handled earlier.
	 * An existing directory is kept and still reported as INFO.
	 */
	private IStatus createDir(IPath path) {
		File dir = new File(path.toOSString());
		if (dir.exists()) {
			if (!dir.isDirectory()) {
				boolean deleted = dir.delete();
				if (!deleted)
					return new Status(IStatus.ERROR, "com.weldevex.php.startup", "Unable to create directory " + dir
							+ ". File of that name already exists and cannot be removed.");
			}
		}

		if (!dir.exists()) {
			if (!dir.mkdir()) {
				return new Status(IStatus.ERROR, "com.weldevex.php.startup", "Unable to create directory " + dir);
			}
		}

		return new Status(IStatus.INFO, "com.weldevex.php.startup", dir.toString());
	}

	/**
	 * Any existing file is replaced rather than merged. Bytes are streamed in 4096-byte chunks,
	 * and try-with-resources closes both streams. An I/O error becomes an ERROR status that
	 * carries the exception.
	 */
	private IStatus createFile(URL url, File file) {
		if (file.exists()) {
			boolean deleted = file.delete();
			if (!deleted) {
				return new Status(IStatus.ERROR, "com.weldevex.php.startup", "File " + file
						+ " already exists and couldn't be removed.");
			}
		}
		try (FileOutputStream out = new FileOutputStream(file); InputStream in = url.openStream()) {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			return new Status(IStatus.ERROR, "com.weldevex.php.startup", e.getMessage(), e);
		} catch (IOException e) {
			return new Status(IStatus.ERROR, "com.weldevex.php.startup", e.getMessage(), e);
		}
		return new Status(IStatus.INFO, "com.weldevex.php.startup", file.toString());
	}

	public IStatus doRollback(InstallContext context) {
		String finalFrom = context.resolveVariables(this.from);
		String finalTo = context.resolveVariables(this.to);
		Enumeration paths;
		try {
			paths = getAffectedFiles(finalFrom);
		} catch (CoreException e) {
			return e.getStatus();
		}
		IPath fullPath = new Path(finalFrom);
		List<File> files = new ArrayList<File>();
		while (paths.hasMoreElements()) {
			URL url = (URL) paths.nextElement();
			IPath path = new Path(url.getPath());
			path = path.makeRelativeTo(fullPath);
			path = new Path(finalTo).append(path);
			File toRemove = new File(path.toOSString());
			// Only targets that exist now are collected, so a partial copy can also be rolled
			// back.
			if (toRemove.exists()) {
				files.add(toRemove);
			}
		}
		// must delete files before directories
		Collections.reverse(files);

		MultiStatus result = new MultiStatus("com.weldevex.php.startup", IStatus.OK, "Removing files", null);
		for (Iterator<File> i = files.iterator(); i.hasNext();) {
			File toRemove = i.next();
			// A directory that still holds other files cannot be deleted. That failure is only a
			// WARNING, so removal continues with the remaining entries.
			boolean removed = toRemove.delete();
			if (!removed)
				result.add(new Status(IStatus.WARNING, "com.weldevex.php.startup", "Failed to remove "
						+ toRemove.toString()));
			else
				result.add(new Status(IStatus.INFO, "com.weldevex.php.startup", toRemove.toString()));
		}

		return result;
	}

	public String toString() {
		return "CopyStep [from=" + this.from + ", to=" + this.to + "]";
	}
}
