/*
 * Stand-in for EGit's repository selection page (org.eclipse.egit.ui), which no registry serves: only
 * its protocols, told apart by a URI's scheme.
 */
package org.eclipse.egit.ui.internal.components;

import org.eclipse.jgit.transport.URIish;

public class RepositorySelectionPage {

	/** The protocols by which a repository is reached. */
	public enum Protocol {
		/**
		 * EGit also has SFTP and FTP; for those schemes fromUri gives null here.
		 */
		FILE("file", false), GIT("git", false), HTTP("http", true), HTTPS("https", true), SSH("ssh", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		private final String scheme;
		private final boolean canAuthenticate;

		private Protocol(String scheme, boolean canAuthenticate) {
			this.scheme = scheme;
			this.canAuthenticate = canAuthenticate;
		}

		public String getDefaultScheme() {
			return scheme;
		}

		public boolean canAuthenticate() {
			return canAuthenticate;
		}

		/** A local path without scheme or host is a file URI; an scp-like one (user@host:path) is SSH. */
		public boolean handles(URIish uri) {
			if (uri.getScheme() != null) {
				return scheme.equals(uri.getScheme());
			}
			return this == (uri.getHost() == null ? FILE : SSH);
		}

		public static Protocol fromUri(URIish uri) {
			for (Protocol protocol : values()) {
				if (protocol.handles(uri)) {
					return protocol;
				}
			}
			return null;
		}
	}
}
