package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.parameters.RequestParameters;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of a parameters table: the items of a list, or all parameters of a request (route, query,
 * then body).
 */
public class ParametersInputProvider implements IStructuredContentProvider {

	public Object[] getElements(Object input) {
		if (input instanceof RequestParameters) {
			// Rows follow the order getAll returns.
			return ((RequestParameters) input).getAll().toArray();
		}
		if (input instanceof List<?>) {
			return ((List<?>) input).toArray();
		}
		// Any other input, null included, gives an empty table instead of failing.
		return new Object[0];
	}
}
