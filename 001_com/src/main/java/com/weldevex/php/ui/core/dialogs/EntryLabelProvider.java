/*
 * Provides table text for UnlicensedFeature rows, description and license, with no column images.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class EntryLabelProvider extends LabelProvider implements ITableLabelProvider {

	final UnlicensedFeaturesDialog owner;
	
	EntryLabelProvider(UnlicensedFeaturesDialog owner) {
		this.owner = owner;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Column 0 gives the description, column 1 the license, any other index null; elements must be
	 * UnlicensedFeature or the cast fails.
	 */
	public String getColumnText(Object element, int columnIx) {
		if (columnIx == 0)
			return ((UnlicensedFeature) element).getDescription();
		else if (columnIx == 1)
			return ((UnlicensedFeature) element).getLicense();
		return null;
	}

}
