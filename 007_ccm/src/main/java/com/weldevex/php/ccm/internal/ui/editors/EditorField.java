/*
 * Defines what each field on a forms-based editor page must provide. create builds its controls
 * with the toolkit, setInput binds a model object, and getKey names the Feature the field is tied
 * to.
 */
package com.weldevex.php.ccm.internal.ui.editors;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public interface EditorField {
	void setFocus();

	void refresh();

	void setInput(IModelObject modelObject);

	void create(Composite container, FormToolkit toolkit);

	void setDecoration(PhonegapConfigEditorPage.FormDecoration fadedDecoration);

	void setVisible(boolean b);

	Control getText();

	Feature getKey();
}
