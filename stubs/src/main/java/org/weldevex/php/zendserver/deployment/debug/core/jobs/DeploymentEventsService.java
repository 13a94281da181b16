/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.debug.core.jobs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners of each finished deployment. No deployment runs here (the application server
 * is not to be had), so nothing fires events but a deployment that calls {@link #fireEvent}.
 */
public class DeploymentEventsService {
	private static final DeploymentEventsService INSTANCE = new DeploymentEventsService();
	private final List<DeploymentEventListener> listeners = new CopyOnWriteArrayList<>();

	public static DeploymentEventsService getInstance() {
		return INSTANCE;
	}

	public void addDeploymentEventListener(DeploymentEventListener listener) {
		listeners.add(listener);
	}

	public void fireEvent(DeploymentEvent event) {
		for (DeploymentEventListener l : listeners)
			l.onEvent(event);
	}
}
