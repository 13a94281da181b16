/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.platform;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;

/** The editor that shows a diagram and runs its features. */
public interface IDiagramEditor {
	/** Runs the feature on the context in a command of the editor's stack, if it can execute. */
	Object executeFeature(IFeature feature, IContext context);

	TransactionalEditingDomain getEditingDomain();

	void refresh();
}
