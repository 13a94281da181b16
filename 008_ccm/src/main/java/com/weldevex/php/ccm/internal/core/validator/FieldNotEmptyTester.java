/*
 * Validator check for a list-valued property: it reads the target value from the list's first
 * element only and reports an error when that value is null or "". The message names f, not
 * target, by xpath or attribute name. A non-list or empty list yields null.
 */
package com.weldevex.php.ccm.internal.core.validator;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.core.validator.ConfigSemanticValidator;
import com.weldevex.php.ccm.internal.core.config.model.ObservableList;

import java.text.MessageFormat;

import org.eclipse.core.resources.IMarker;

public class FieldNotEmptyTester extends PropertyTester {

	public FieldNotEmptyTester(Feature field, ConfigSemanticValidator configSemanticValidator) {
		super(IMarker.SEVERITY_ERROR, field);
	}

	@Override
	public String test(Feature f, Object property, IModelObject object) {
		if (property instanceof ObservableList && ((ObservableList) property).size() > 0) {
			IModelObject modelObject = (IModelObject) ((ObservableList) property).get(0);
			String attrValue = modelObject.get(target);
			String fieldName = f.xpath != null ? f.xpath : f.attrName;
			// Unlike the attribute check there is no trim, so a value of "  " passes.
			return attrValue == null || "".equals(attrValue) //$NON-NLS-1$
					? MessageFormat.format(Messages.FieldNotEmptyTester_Message, fieldName) : null;
		}
		return null;
	}
}
