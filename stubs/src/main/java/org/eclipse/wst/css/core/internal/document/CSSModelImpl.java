/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * The CSS model of a style sheet or style element: its document of rules.
 */
public abstract class CSSModelImpl implements IStructuredModel {

	public abstract ICSSDocument getDocument();
}
