/*
 * Labels nodes with LabelProvider's default text, which is the element's toString and so its name.
 * Nodes with children are drawn in the bold default font. Leaves get null, which leaves them in
 * the viewer's normal font.
 */
package com.weldevex.php.platform.ui.serversEditor;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;

class ServersTreeLabelProvider extends LabelProvider implements
		ILabelProvider, IFontProvider {

	final ServersTreeViewer viewer;
	
	ServersTreeLabelProvider(final ServersTreeViewer treeViewer) {
		super();
		
		this.viewer = treeViewer;
	}
	
	public Font getFont(Object element) {
		if (((ServerElement) element).hasChildren()) {
			return (JFaceResources.getFontRegistry().getBold(
					JFaceResources.DEFAULT_FONT));
		}
		return null;
	}
}
