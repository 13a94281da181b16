/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.adapters;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * Told when the model of a linked style sheet comes and goes.
 */
public interface IModelProvideAdapter extends INodeAdapter {

	void modelProvided(IStructuredModel model);

	void modelReleased(IStructuredModel model);

	void modelRemoved(IStructuredModel model);
}
