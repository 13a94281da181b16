/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.features;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.impl.RemoveContext;
import org.eclipse.graphiti.features.impl.AbstractFeature;

/** Takes the element off the diagram through the remove feature, then deletes its business objects. */
public class DefaultDeleteFeature extends AbstractFeature implements IDeleteFeature {
	public DefaultDeleteFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public String getName() {
		return "Delete";
	}

	public boolean canDelete(IDeleteContext context) {
		return true;
	}

	public void preDelete(IDeleteContext context) {
	}

	public void postDelete(IDeleteContext context) {
	}

	/**
	 * Unlike Graphiti's delete, this asks the user for no confirmation and deletes only the first
	 * business object linked to the element, not all of them.
	 */
	public void delete(IDeleteContext context) {
		preDelete(context);
		Object bo = getBusinessObjectForPictogramElement(context.getPictogramElement());
		RemoveContext rc = new RemoveContext(context.getPictogramElement());
		IRemoveFeature remove = getFeatureProvider().getRemoveFeature(rc);
		if (remove != null && remove.canRemove(rc))
			remove.remove(rc);
		if (bo instanceof EObject)
			EcoreUtil.delete((EObject) bo, true);
		postDelete(context);
	}

	public boolean canExecute(IContext context) {
		return context instanceof IDeleteContext && canDelete((IDeleteContext) context);
	}

	public void execute(IContext context) {
		delete((IDeleteContext) context);
	}
}
