package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.server.core.Server;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * What a new project page gathers for its creation operation: the chosen server, whether it is the
 * default one, and the PHP version (the latest).
 */
@SuppressWarnings("restriction")
public class ProjectFieldData {

	private Server server;

	private boolean useDefaultServer;

	public void setServer(Server server) {
		this.server = server;
	}

	public void setUseDefaultServer(boolean useDefaultServer) {
		this.useDefaultServer = useDefaultServer;
	}

	public boolean isUseDefaultServer() {
		return useDefaultServer;
	}

	/** Null while no server is set, like the target. */
	public String getServerName() {
		// Looked up each time from the server that was set.
		return server != null ? server.getName() : null;
	}

	public IZendTarget getTarget() {
		// Null when no server is set.
		return server != null ? ServerUtils.getTarget(server.getName()) : null;
	}

	public PHPVersion getPHPVersion() {
		// Always the latest version the PHP tooling knows. The page does not choose it.
		return PHPVersion.getLatestVersion();
	}
}
