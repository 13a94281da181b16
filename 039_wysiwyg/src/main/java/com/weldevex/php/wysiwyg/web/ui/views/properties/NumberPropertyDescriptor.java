package com.weldevex.php.wysiwyg.web.ui.views.properties;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A whole-number attribute, typed as text; its validator checks the number.
 */
public class NumberPropertyDescriptor extends TextPropertyDescriptor {

	public NumberPropertyDescriptor(Object id, String displayName) {
		// It has no editor of its own; it uses the plain text editor of TextPropertyDescriptor.
		super(id, displayName);
	}
}
