package com.weldevex.php.ccm.internal.ui.editors;

import com.weldevex.php.ccm.core.config.CorePlugin;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A core plugin is shown by its label, such as "Camera".
 */
public class FeaturesLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof CorePlugin) {
			return ((CorePlugin) element).getLabel();
		}
		// Other elements fall back to LabelProvider's text, their toString() or "" for null.
		return super.getText(element);
	}
}
