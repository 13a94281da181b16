/*
 * Checks a value from a property cell editor against an HTML attribute. It first turns
 * editor-specific forms into the attribute's text form, then lets the attribute's own isValid
 * judge the result. Combo indexes and checkbox booleans become enumeration entries, and RGB colors
 * go through HTMLColor.parseColor.
 */
package com.weldevex.php.wysiwyg.web.ui.views.properties;

import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLColor;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLEnumerationType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.RGB;

/**
 * Cell editor validator proxy
 * 
 */
class CellEditorValidatorProxy implements ICellEditorValidator {
	/*
	 * Validated HTML attribute
	 */
	private IHTMLAttribute attribute;

	/**
	 * Constructs validator proxy
	 * 
	 * @param attribute -
	 *            validated attribute
	 */
	public CellEditorValidatorProxy(IHTMLAttribute attribute) {
		this.attribute = attribute;
	}

	/*
	 * @see ICellEditorValidator#isValid(Object)
	 */
	public String isValid(Object value) {
		IHTMLType type = attribute.getType();
		if (type instanceof IHTMLEnumerationType) {
			if (value instanceof Number) {
				int index = ((Integer) value).intValue();
				// A non-required attribute's combo shows an extra empty item first, so the index
				// is shifted down. For enumeration [left, right], combo index 2 becomes 1, which
				// is "right", and index 0 becomes -1, the empty value.
				if (index != -1 && !attribute.isRequired())
					index--;
				if (index != -1)
					value = ((IHTMLEnumerationType) type).getEnumeration()
							.get(index);
				else
					value = "";
			} else if (value instanceof Boolean) {
				if (((Boolean) value).booleanValue()) {
					value = ((IHTMLEnumerationType) type).getEnumeration()
							.get(0);
				} else {
					value = "";
				}
			}
		} else if (value instanceof RGB) {
			RGB rgb = (RGB) value;
			value = HTMLColor
					.parseColor(new int[] { rgb.red, rgb.green, rgb.blue });

		}
		// A null value yields null, which a cell editor validator treats as no error.
		return value != null ? attribute.isValid(value) : null;
	}
}
