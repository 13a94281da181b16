/*
 * Named parameter whose source comes from ParameterSource, with a required flag.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.ecore.EObject;

public interface Parameter extends EObject {

	public abstract String getName();
	public abstract void setName(String name);

	ParameterSource getSource();
	void setSource(ParameterSource source);

	boolean isRequired();
	void setRequired(boolean isRequired);
}
