/*
 * Validator check that reports an error when the target attribute on the model object is null or
 * only whitespace. It names the field by its xpath if set, otherwise by its attribute name, and
 * returns null when the value is filled.
 */
package com.weldevex.php.ccm.internal.core.validator;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.core.validator.ConfigSemanticValidator;

import java.text.MessageFormat;

import org.eclipse.core.resources.IMarker;

public class AttributeNotEmptyTester extends PropertyTester {

	public AttributeNotEmptyTester(Feature attribute, ConfigSemanticValidator configSemanticValidator) {
		super(IMarker.SEVERITY_ERROR, attribute);
	}

	@Override
	public String test(Feature f, Object property, IModelObject object) {
		String attrValue = object.get(target);
		String fieldName = target.xpath != null ? target.xpath : target.attrName;
		// Trimming makes "  " count as empty.
		return attrValue == null || "".equals(attrValue.trim()) //$NON-NLS-1$
				? MessageFormat.format(Messages.AttributeNotEmptyTester_Message, fieldName) : null;
	}

}
