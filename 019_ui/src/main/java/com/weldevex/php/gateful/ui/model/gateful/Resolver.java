package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * How an authentication adapter finds credentials: its type, options and the scheme it serves.
 */
public interface Resolver extends EObject {
	String getType();

	void setType(String value);

	EList<Option> getOptions();

	/**
	 * The scheme this resolver serves.
	 */
	String getFor();

	void setFor(String value);
}
