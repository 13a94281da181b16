package com.weldevex.php.remote.utilities;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.team.core.RepositoryProvider;

/**
 * Remote paths and the remote files they name. A remote path is the alias of a host of the remote
 * systems registry and a path on that host, as "host:path" (e.g. "Local:/var/www").
 */
public class RemoteSystemHelper {

	/**
	 * Whether the text has the form of a remote path.
	 */
	public static boolean isRemotePath(String remotePath) {
		// The colon must follow at least one character: "Local:/var" passes, ":/var" with an empty
		// host fails.
		return remotePath.indexOf(':') > 0;
	}

	/**
	 * The host a remote path names, or null when it names none of the registry's hosts.
	 */
	public static IHost getHost(String remotePath) {
		// Null is accepted here, unlike in isRemotePath.
		if (remotePath == null || !isRemotePath(remotePath)) {
			return null;
		}
		// Split at the first colon, so the alias holds none and any later colons stay in the path.
		String alias = remotePath.substring(0, remotePath.indexOf(':'));
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			// Aliases are matched ignoring case.
			if (host.getAliasName().equalsIgnoreCase(alias)) {
				return host;
			}
		}
		return null;
	}

	/**
	 * The path on the host of a remote path.
	 */
	public static String getBasePath(String remotePath) {
		// "Local:/var/www" gives "/var/www". With no colon, indexOf is -1 and the whole text is
		// returned.
		return remotePath.substring(remotePath.indexOf(':') + 1);
	}

	/**
	 * A remote location shown without its host: its path.
	 */
	public static String formatPath(String remotePath) {
		return getBasePath(remotePath);
	}

	public static IRemoteFile getRemoteFile(IHost host, String path) throws SystemMessageException {
		return RemoteFileUtility.getFileSubSystem(host).getRemoteFileObject(path, null);
	}

	public static IRemoteFile getRemoteFile(String remotePath) throws SystemMessageException {
		IHost host = getHost(remotePath);
		if (host == null) {
			// An unknown host and a malformed path both end here.
			throw new SystemMessageException("No connection for " + remotePath, null); //$NON-NLS-1$
		}
		return getRemoteFile(host, getBasePath(remotePath));
	}

	public static String getRemotePath(IRemoteFile remoteFile) {
		// Written as the alias is stored, although getHost matches it ignoring case.
		return remoteFile.getHost().getAliasName() + ':' + remoteFile.getAbsolutePath();
	}

	public static String getRemotePath(UniFilePlus file) {
		return getRemotePath(file.getRemoteFile());
	}

	public static UniFilePlus toRemoteLocation(IRemoteFile remoteFile) {
		return new UniFilePlus(remoteFile);
	}

	/**
	 * Whether the remote folder holds a file or folder of that name.
	 */
	public static boolean containsChild(String remotePath, String name) {
		try {
			IRemoteFile folder = getRemoteFile(remotePath);
			return getRemoteFile(folder.getHost(),
					folder.getAbsolutePath() + folder.getParentRemoteFileSubSystem().getSeparatorChar() + name).exists();
		} catch (SystemMessageException e) {
			// Any failure to reach the host reads as no such child.
			return false;
		}
	}

	/**
	 * The workspace resource of a shared project that stands for the remote path (as a path with the
	 * host as its device), or null.
	 */
	public static IResource getResource(IPath remotePath) {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			FileSystemProvider provider = (FileSystemProvider) RepositoryProvider.getProvider(project, FileSystemProvider.ID);
			if (provider != null && provider.getLocation() != null) {
				IPath location = new Path(provider.getLocation());
				// The first shared project whose location is a prefix wins. Its segments (two for
				// "Local:/var/www") are removed, and the rest is looked up in the project.
				if (location.isPrefixOf(remotePath)) {
					return project.findMember(remotePath.removeFirstSegments(location.segmentCount()));
				}
			}
		}
		return null;
	}
}
