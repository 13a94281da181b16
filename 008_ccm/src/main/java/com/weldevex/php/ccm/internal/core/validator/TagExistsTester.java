/*
 * Validator check that reports an error when the property is an ObservableList with no elements,
 * naming the tag by f's xpath. A non-list property or a non-empty list returns null, so presence
 * alone passes.
 */
package com.weldevex.php.ccm.internal.core.validator;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.core.validator.ConfigSemanticValidator;
import com.weldevex.php.ccm.internal.core.config.model.ObservableList;

import java.text.MessageFormat;

import org.eclipse.core.resources.IMarker;

public class TagExistsTester extends PropertyTester {

	public TagExistsTester(Feature target, ConfigSemanticValidator configSemanticValidator) {
		super(IMarker.SEVERITY_ERROR, target);
	}

	@Override
	public String test(Feature f, Object property, IModelObject object) {
		return property instanceof ObservableList && ((ObservableList) property).size() == 0
				? MessageFormat.format(Messages.TagExistsTester_Message, f.xpath) : null;
	}

}
