package org.weldevex.php.server.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo of the PHP servers that a filter accepts, headed by an entry that stands for the
 * workspace's default server (selected at first).
 */
@SuppressWarnings("restriction")
public class ServersCombo extends Combo {

	/**
	 * Accepts every server.
	 */
	public static final Predicate<Server> ALL_SERVERS_FILTER = server -> true;

	private final List<Server> servers = new ArrayList<Server>();

	public ServersCombo(Composite parent, Predicate<Server> filter) {
		super(parent, SWT.READ_ONLY);
		// Entry 0 stands for the default server, and entry i + 1 is servers.get(i).
		add("Default server (" + ServersManager.getDefaultServer(null).getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		for (Server server : ServersManager.getServers()) {
			if (filter.test(server)) {
				servers.add(server);
				add(server.getName());
			}
		}
		select(0);
	}

	@Override
	protected void checkSubclass() {
		// a combo with the servers' list
	}

	public boolean isUseDefaultServer() {
		// No selection (-1) also counts as the default.
		return getSelectionIndex() <= 0;
	}

	/** The chosen server; for the default entry, the workspace's default server. */
	public Server getSelectedServer() {
		// Entry index minus one. For example, entry 2 is servers.get(1).
		return isUseDefaultServer() ? ServersManager.getDefaultServer(null) : servers.get(getSelectionIndex() - 1);
	}
}
