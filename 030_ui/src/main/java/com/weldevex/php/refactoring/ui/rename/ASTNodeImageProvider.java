package com.weldevex.php.refactoring.ui.rename;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * The icons of the PHP elements of a syntax tree in the refactoring preview.
 */
public class ASTNodeImageProvider {

	/**
	 * The icon of an element: the workbench's element icon (the PHP element icons are not shipped).
	 */
	public ImageDescriptor getImageDescriptor(ASTNode node, int flags) {
		// Neither node nor flags is used, so every element gets the same icon.
		return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_ELEMENT);
	}
}
