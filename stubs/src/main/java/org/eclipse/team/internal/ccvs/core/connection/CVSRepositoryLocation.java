/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: a repository reached through Debian's cvs
 * client (a local folder, :local:, :pserver: or :ext: root); its folders list what cvs rls finds.
 */
package org.eclipse.team.internal.ccvs.core.connection;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.internal.ccvs.core.CVSException;
import org.eclipse.team.internal.ccvs.core.CVSTag;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFile;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFolder;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

public class CVSRepositoryLocation extends WorkbenchAdapter implements ICVSRepositoryLocation {

	private final String root;

	private CVSRepositoryLocation(String root) {
		this.root = root;
	}

	/**
	 * Only a missing or blank location is refused; the root is not parsed, unlike Eclipse CVS,
	 * which throws for a malformed one.
	 */
	public static CVSRepositoryLocation fromString(String location) throws CVSException {
		if (location == null || location.trim().isEmpty()) {
			throw new CVSException("No CVS repository location given"); //$NON-NLS-1$
		}
		return new CVSRepositoryLocation(location.trim());
	}

	public String getLocation() {
		return root;
	}

	@Override
	public void validateConnection(IProgressMonitor monitor) throws CVSException {
		run(null, "rls"); //$NON-NLS-1$
	}

	@Override
	public ICVSRemoteFolder getRemoteFolder(String remotePath, CVSTag tag) {
		return new Folder(remotePath);
	}

	/** Runs a cvs command on this repository in the folder (null: the IDE's) and returns its output. */
	public String run(File folder, String... command) throws CVSException {
		List<String> line = new ArrayList<String>(List.of("cvs", "-Q", "-d", root)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		line.addAll(List.of(command));
		try {
			Process process = new ProcessBuilder(line).directory(folder).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start(); //$NON-NLS-1$
			String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			byte[] err = process.getErrorStream().readAllBytes();
			if (process.waitFor() != 0) {
				throw new CVSException(new String(err, StandardCharsets.UTF_8).trim());
			}
			return out;
		} catch (IOException e) {
			throw new CVSException(e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CVSException(e.getMessage());
		}
	}

	@Override
	public String getLabel(Object object) {
		return root;
	}

	@Override
	public Object[] getChildren(Object object) {
		return new Folder("").getChildren(null); //$NON-NLS-1$
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CVSRepositoryLocation && ((CVSRepositoryLocation) other).root.equals(root);
	}

	@Override
	public int hashCode() {
		return root.hashCode();
	}

	/** A folder: its children are the entries that cvs rls -e lists (D/name//// for a folder). */
	private class Folder extends WorkbenchAdapter implements ICVSRemoteFolder {

		private final String path;

		Folder(String path) {
			this.path = path;
		}

		@Override
		public String getRepositoryRelativePath() {
			return path;
		}

		@Override
		public ICVSRepositoryLocation getRepository() {
			return CVSRepositoryLocation.this;
		}

		@Override
		public String getLabel(Object object) {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		@Override
		public Object[] getChildren(Object object) {
			List<Object> children = new ArrayList<Object>();
			try {
				String listing = path.isEmpty() ? run(null, "rls", "-e") : run(null, "rls", "-e", path); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				for (String entry : listing.split("\n")) { //$NON-NLS-1$
					String[] fields = entry.split("/"); //$NON-NLS-1$
					if (fields.length > 1 && !"CVSROOT".equals(fields[1])) { //$NON-NLS-1$
						String child = path.isEmpty() ? fields[1] : path + '/' + fields[1];
						children.add(entry.startsWith("D/") ? new Folder(child) : new RemoteFile(child)); //$NON-NLS-1$
					}
				}
			} catch (CVSException e) {
				// an unreadable folder has no children
			}
			return children.toArray();
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return adapter.isInstance(this) ? adapter.cast(this) : null;
		}
	}

	private class RemoteFile extends WorkbenchAdapter implements ICVSRemoteFile {

		private final String path;

		RemoteFile(String path) {
			this.path = path;
		}

		@Override
		public String getLabel(Object object) {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return adapter.isInstance(this) ? adapter.cast(this) : null;
		}
	}
}
