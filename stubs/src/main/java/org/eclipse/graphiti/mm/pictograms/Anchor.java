/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The place of a shape where connections start or end. */
public class Anchor extends PictogramElement {
	AnchorContainer parent;
	final EList<Connection> outgoing = new BasicEList<Connection>();
	final EList<Connection> incoming = new BasicEList<Connection>();

	public AnchorContainer getParent() {
		return parent;
	}

	/**
	 * Unlike Graphiti, adding here leaves start unset.
	 */
	public EList<Connection> getOutgoingConnections() {
		return outgoing;
	}

	public EList<Connection> getIncomingConnections() {
		return incoming;
	}
}
