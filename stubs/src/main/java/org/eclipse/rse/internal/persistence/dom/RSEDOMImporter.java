/*
 * Stand-in for the Remote System Explorer (RSE) persistence, which no registry serves: turns the
 * nodes of a stored profile into hosts and filter pools of a profile in the registry. A host node
 * gives the alias (its name), the host name ("hostname") and the system type ("type"); a filter pool
 * node its name and the subsystem configuration ("id").
 */
package org.eclipse.rse.internal.persistence.dom;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.eclipse.rse.persistence.dom.RSEDOMNodeAttribute;

public class RSEDOMImporter {

	private static final RSEDOMImporter INSTANCE = new RSEDOMImporter();

	public static RSEDOMImporter getInstance() {
		return INSTANCE;
	}

	public IHost restoreHost(ISystemProfile profile, RSEDOMNode hostNode) {
		return SystemRegistry.getInstance().createHost(profile, hostNode.getName(), value(hostNode, "hostname"), //$NON-NLS-1$
				value(hostNode, "type")); //$NON-NLS-1$
	}

	public ISystemFilterPool restoreFilterPool(ISystemProfile profile, RSEDOMNode filterPoolNode) {
		return SystemRegistry.getInstance().getSubSystemConfiguration(value(filterPoolNode, "id")) //$NON-NLS-1$
				.getFilterPoolManager(profile).createSystemFilterPool(filterPoolNode.getName());
	}

	private static String value(RSEDOMNode node, String attributeName) {
		RSEDOMNodeAttribute attribute = node.getAttribute(attributeName);
		return attribute == null ? null : attribute.getValue();
	}
}
