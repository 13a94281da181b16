package com.weldevex.php.ui.wizards.phpElementsWizard;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels PHP elements with their full names: a type as "Namespace\Class", a method as "name()".
 */
public class PHPFullPathLabelProvider extends LabelProvider implements ILabelDecorator {

	@Override
	public String getText(Object element) {
		if (element instanceof IType) {
			// The backslash separator gives names such as "App\Model\User".
			return ((IType) element).getFullyQualifiedName("\\"); //$NON-NLS-1$
		}
		if (element instanceof IMethod) {
			// Parameters are never shown; a method always gets empty parentheses.
			return ((IMethod) element).getElementName() + "()"; //$NON-NLS-1$
		}
		if (element instanceof IModelElement) {
			return ((IModelElement) element).getElementName();
		}
		return super.getText(element);
	}

	public Image decorateImage(Image image, Object element) {
		return image;
	}

	public String decorateText(String text, Object element) {
		// The given text is ignored and replaced with the full name.
		return getText(element);
	}
}
