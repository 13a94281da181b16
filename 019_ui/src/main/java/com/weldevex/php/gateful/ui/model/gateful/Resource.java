package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;

/**
 * A RESTful service: its URL is the name, its handler class the dispatch.
 */
public interface Resource extends Instruction {
	/**
	 * The handler class; the service URL is the instruction's name.
	 */
	String getDispatch();

	void setDispatch(String value);

	boolean isAuthenticate();

	void setAuthenticate(boolean value);

	EList<Parameter> getParameters();
}
