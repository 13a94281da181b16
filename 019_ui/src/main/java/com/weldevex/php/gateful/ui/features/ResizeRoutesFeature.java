package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Routes;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.impl.AbstractFeature;

/**
 * The Routes box takes the size its routes need, so it is not resized by hand; resizing it sizes it
 * to its routes again.
 */
public class ResizeRoutesFeature extends AbstractFeature implements IResizeShapeFeature {

	public ResizeRoutesFeature(IFeatureProvider fp) {
		super(fp);
	}

	public boolean canResizeShape(IResizeShapeContext context) {
		// Never resizable by hand.
		return false;
	}

	/**
	 * canExecute is always false, so this runs only when it is called directly.
	 */
	public void resizeShape(IResizeShapeContext context) {
		Object bo = getBusinessObjectForPictogramElement(context.getShape());
		if (bo instanceof Routes) {
			// Recomputes the box size from the routes instead of taking the dragged size.
			GraphitiUtils.adjustRoutesSize(getFeatureProvider(), (Routes) bo, 0);
		}
	}

	public boolean canExecute(IContext context) {
		return context instanceof IResizeShapeContext && canResizeShape((IResizeShapeContext) context);
	}

	public void execute(IContext context) {
		resizeShape((IResizeShapeContext) context);
	}
}
