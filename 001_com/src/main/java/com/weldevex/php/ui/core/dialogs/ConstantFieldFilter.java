package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.php.core.compiler.PHPFlags;

class ConstantFieldFilter extends ViewerFilter {

	private final FieldLabelProvider owner;

	public ConstantFieldFilter(FieldLabelProvider owner) {
		this.owner = owner;
	}

	/**
	 * Field entries show unless they are of constants; constant fields are excluded, and fields whose flags
	 * cannot be read are logged and excluded.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof FieldEntry) {
			return !((FieldEntry) element).isConstant;
		}
		if (element instanceof IField) {
			IField field = (IField) element;
			try {
				if (PHPFlags.isConstant(field.getFlags())) {
					return false;
				}
			} catch (ModelException e) {
				ZendPhpUiPlugin.logError(e);
				return false;
			}
			return true;
		}
		// Anything that is neither a field entry nor a field is filtered out.
		return false;
	}

}
