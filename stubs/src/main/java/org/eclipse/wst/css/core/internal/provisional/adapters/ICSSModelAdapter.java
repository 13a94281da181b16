/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.adapters;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * The adapter of an HTML node that holds CSS (a style element): gives its CSS model.
 */
public interface ICSSModelAdapter extends INodeAdapter {

	IStructuredModel getModel();
}
