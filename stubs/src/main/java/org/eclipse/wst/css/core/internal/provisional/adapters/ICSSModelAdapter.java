/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.adapters;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;

/**
 * The adapter of an HTML node that holds CSS (a style element or attribute): gives its CSS model.
 */
public interface ICSSModelAdapter extends INodeAdapter {

	ICSSModel getModel();
}
