package com.weldevex.php.remote.utilities;

import com.weldevex.php.remote.core.Activator;
import com.weldevex.php.remote.model.ILocalFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Natures of projects, the remote state infos of local resources, and tracing.
 */
public class Util {

	/**
	 * The info of a folder that is on the remote host.
	 */
	public static final byte[] FOLDER_INFO = "folder".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$

	public static boolean hasNature(IProject project, String natureId) throws CoreException {
		return project.hasNature(natureId);
	}

	public static void addNature(IProject project, String natureId) throws CoreException {
		// Nothing is written when the nature is already there.
		if (hasNature(project, natureId)) {
			return;
		}
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		// Appended last, e.g. [a, b] becomes [a, b, id].
		String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
		newNatures[natures.length] = natureId;
		description.setNatureIds(newNatures);
		project.setDescription(description, null);
	}

	public static void removeNature(IProject project, String natureId) throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		String[] newNatures = Arrays.stream(natures).filter(id -> !id.equals(natureId)).toArray(String[]::new);
		// Written back only when a nature was removed. Every copy of the id is dropped.
		if (newNatures.length != natures.length) {
			description.setNatureIds(newNatures);
			project.setDescription(description, null);
		}
	}

	/**
	 * The info of a folder (folder true), or of a file (file true): the given revision, else the
	 * identifier of the local file's content, else the previous info.
	 */
	public static byte[] createInfo(boolean file, String revision, boolean folder, byte[] previous, ILocalFile local)
			throws CoreException {
		// A folder always gets the folder info, whatever the other arguments are.
		if (folder) {
			return FOLDER_INFO;
		}
		if (revision != null) {
			// The revision is used as given, encoded as ASCII.
			return revision.getBytes(StandardCharsets.US_ASCII);
		}
		if (local != null) {
			// True reads the contents even if the file is out of sync with the file system.
			try (InputStream in = local.getIResource().getContents(true)) {
				return contentId(in);
			} catch (IOException e) {
				throw Activator.wrapException(e);
			}
		}
		// With no revision and no local file, the previous info is kept, and it may be null.
		return previous;
	}

	/**
	 * The identifier of a content: its SHA-1 digest in hexadecimal.
	 */
	public static byte[] contentId(InputStream in) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1"); //$NON-NLS-1$
			// Reading through the digest stream feeds every byte to the digest, and the output is
			// discarded.
			new DigestInputStream(in, digest).transferTo(OutputStream.nullOutputStream());
			// The 20 digest bytes become 40 lowercase hexadecimal characters in ASCII.
			return HexFormat.of().formatHex(digest.digest()).getBytes(StandardCharsets.US_ASCII);
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide SHA-1, so this is not expected.
			throw new IOException(e);
		}
	}

	/**
	 * Whether the plug-in's debug option is on.
	 */
	public static boolean isDebug() {
		// Only the text "true", in any case, turns tracing on; an unset option is off.
		return "true".equalsIgnoreCase(Platform.getDebugOption(Activator.PLUGIN_ID + "/debug")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Writes the end of an operation to the console: finished or canceled.
	 */
	public static void trace(IProgressMonitor monitor) {
		// The monitor must not be null.
		System.out.println(Activator.PLUGIN_ID + ": " + (monitor.isCanceled() ? "canceled" : "done")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
