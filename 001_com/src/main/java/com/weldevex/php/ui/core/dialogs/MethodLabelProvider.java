/*
 * Labels FieldEntry rows as accessor signatures. A getter row shows its name followed by "()". A
 * setter row shows its name with the field's element name in the parentheses. All other elements
 * go to the DLTK label provider.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.util.EditorUtil;

import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.swt.graphics.Image;

public class MethodLabelProvider extends ModelElementLabelProvider {
	@Override
	public String getText(Object element) {
		if (element instanceof FieldEntry) {
			FieldEntry entry = (FieldEntry) element;

			try {
				if (entry.isGetter) {
					return EditorUtil.getGetterName(entry.field) + "()";
				} else {
					return EditorUtil.getSetterName(entry.field) + '(' + entry.field.getElementName() + ')';
				}
			} catch (ModelException e) {
				ZendPhpUiPlugin.logError(e);
				return "";
			}
		}
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		// Every FieldEntry gets the same public-variable image; a failure while reading the
		// field's flags is only logged.
		if (element instanceof FieldEntry) {
			try {
				((FieldEntry) element).field.getFlags();
			} catch (ModelException e) {
				ZendPhpUiPlugin.logError(e);
			}

			return PHPPluginImages.get("org.eclipse.php.ui.phpuservar_pub.gif");
		} else {
			return super.getImage(element);
		}
	}
}
