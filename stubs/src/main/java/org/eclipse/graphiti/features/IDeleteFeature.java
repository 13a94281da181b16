/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.features.context.IDeleteContext;

public interface IDeleteFeature extends IFeature {
	boolean canDelete(IDeleteContext context);

	void preDelete(IDeleteContext context);

	void delete(IDeleteContext context);

	void postDelete(IDeleteContext context);
}
