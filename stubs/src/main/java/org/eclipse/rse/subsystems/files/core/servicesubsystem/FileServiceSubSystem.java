/*
 * Stand-in for the Remote System Explorer (RSE) file subsystem, which no registry serves. The remote
 * systems of FTP, SSH and the like are not reached: every host's files are those of this machine, as
 * they are for RSE's "Local" host, so a local folder stands for the remote one. Files are copied as
 * they are (both ends use the same encoding), and nothing is cached, so each query reads the disk.
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.clientserver.messages.SystemRemoteSecurityException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class FileServiceSubSystem implements IRemoteFileSubSystem {

	private final IHost host;

	public FileServiceSubSystem(IHost host) {
		this.host = host;
	}

	public IHost getHost() {
		return host;
	}

	public char getSeparatorChar() {
		return File.separatorChar;
	}

	public IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException {
		File file = new File(path);
		if (!file.isAbsolute()) {
			throw new SystemMessageException("Not an absolute path: " + path, null); //$NON-NLS-1$
		}
		return new RemoteFile(file.toPath().normalize().toFile());
	}

	public IRemoteFile[] list(IRemoteFile parent, IProgressMonitor monitor) throws SystemMessageException {
		File[] children = file(parent).listFiles();
		if (children == null) {
			throw new SystemMessageException("Not a folder: " + parent.getAbsolutePath(), null); //$NON-NLS-1$
		}
		Arrays.sort(children);
		IRemoteFile[] result = new IRemoteFile[children.length];
		for (int i = 0; i < children.length; i++) {
			result[i] = new RemoteFile(children[i]);
		}
		return result;
	}

	public void createFolder(IRemoteFile folder, IProgressMonitor monitor) throws SystemMessageException {
		try {
			Files.createDirectory(file(folder).toPath());
		} catch (IOException e) {
			throw failure(folder.getAbsolutePath(), e);
		}
	}

	public void delete(IRemoteFile file, IProgressMonitor monitor) throws SystemMessageException {
		try (Stream<Path> paths = Files.walk(file(file).toPath())) {
			for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		} catch (IOException e) {
			throw failure(file.getAbsolutePath(), e);
		}
	}

	/**
	 * The monitor is never used here, so a transfer reports no progress and cannot be cancelled,
	 * unlike RSE.
	 */
	public void upload(String source, String sourceEncoding, String remotePath, String remoteEncoding,
			IProgressMonitor monitor) throws SystemMessageException {
		copy(new File(source), new File(remotePath));
	}

	public void download(IRemoteFile file, String localPath, String encoding, IProgressMonitor monitor)
			throws SystemMessageException {
		copy(file(file), new File(localPath));
	}

	private static void copy(File from, File to) throws SystemMessageException {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw failure(to.getPath(), e);
		}
	}

	private static SystemMessageException failure(String path, IOException e) {
		if (e instanceof AccessDeniedException) {
			return new SystemRemoteSecurityException(path, e);
		}
		return new RemoteFileIOException(e);
	}

	private static File file(IRemoteFile remoteFile) {
		return new File(remoteFile.getAbsolutePath());
	}

	/**
	 * A file of the host, at a path of this machine.
	 */
	private class RemoteFile implements IRemoteFile {

		private final File file;

		RemoteFile(File file) {
			this.file = file;
		}

		public String getName() {
			return file.getParent() == null ? file.getPath() : file.getName();
		}

		public String getAbsolutePath() {
			return file.getPath();
		}

		public IRemoteFile getParentRemoteFile() {
			File parent = file.getParentFile();
			return parent == null ? null : new RemoteFile(parent);
		}

		public boolean isDirectory() {
			return file.isDirectory();
		}

		public boolean exists() {
			return file.exists();
		}

		public IHost getHost() {
			return host;
		}

		public String getEncoding() {
			return Charset.defaultCharset().name();
		}

		public IRemoteFileSubSystem getParentRemoteFileSubSystem() {
			return FileServiceSubSystem.this;
		}

		public void markStale(boolean stale) {
			// nothing is cached
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof RemoteFile && ((RemoteFile) o).file.equals(file) && ((RemoteFile) o).getHost() == host;
		}

		@Override
		public int hashCode() {
			return file.hashCode();
		}

		@Override
		public String toString() {
			return host.getAliasName() + ":" + file.getPath(); //$NON-NLS-1$
		}
	}
}
