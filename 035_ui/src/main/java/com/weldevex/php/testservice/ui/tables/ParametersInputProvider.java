package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.RequestParameters;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of a table: the items of a list, or all parameters of a request (route, query, then
 * body).
 */
public class ParametersInputProvider implements IStructuredContentProvider {

	/**
	 * Only a RequestParameters or a List gives rows; any other input, null included, gives none
	 * rather than failing.
	 */
	public Object[] getElements(Object input) {
		if (input instanceof RequestParameters) {
			return ((RequestParameters) input).getAll().toArray();
		}
		if (input instanceof List<?>) {
			return ((List<?>) input).toArray();
		}
		return new Object[0];
	}
}
