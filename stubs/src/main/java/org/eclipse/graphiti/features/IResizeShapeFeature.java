/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.features.context.IResizeShapeContext;

public interface IResizeShapeFeature extends IFeature {
	boolean canResizeShape(IResizeShapeContext context);

	void resizeShape(IResizeShapeContext context);
}
