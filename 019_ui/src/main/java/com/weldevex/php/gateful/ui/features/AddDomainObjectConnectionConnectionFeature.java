package com.weldevex.php.gateful.ui.features;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddConnectionContext;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Adds the connection from one instruction to its successor, between the anchors of their shapes;
 * it is linked to the successor.
 */
public class AddDomainObjectConnectionConnectionFeature extends AbstractAddFeature {

	public AddDomainObjectConnectionConnectionFeature(IFeatureProvider fp) {
		super(fp);
	}

	public boolean canAdd(IAddContext context) {
		// Both anchors are required because add uses them without checking.
		return context instanceof IAddConnectionContext && ((IAddConnectionContext) context).getSourceAnchor() != null
				&& ((IAddConnectionContext) context).getTargetAnchor() != null;
	}

	public PictogramElement add(IAddContext context) {
		IAddConnectionContext addContext = (IAddConnectionContext) context;
		Connection connection = Graphiti.getPeCreateService().createFreeFormConnection(getDiagram());
		connection.setStart(addContext.getSourceAnchor());
		connection.setEnd(addContext.getTargetAnchor());
		// Linking ties the connection to the new object, so the connection can be found from that
		// object.
		link(connection, context.getNewObject());
		return connection;
	}
}
