/*
 * Base of the validator checks: holds a marker severity and the target feature. test returns a
 * message for a problem or null when the property is fine.
 */
package com.weldevex.php.ccm.internal.core.validator;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;

public abstract class PropertyTester {
	/**
	 * Package-private so subclasses read target directly.
	 */
	int severity;
	Feature target;

	public PropertyTester(int severity, Feature target) {
		this.severity = severity;
		this.target = target;
	}

	public abstract String test(Feature f, Object property, IModelObject object);

	public int getSeverity() {
		return severity;
	}

	public Feature getTarget() {
		return target;
	}
}
