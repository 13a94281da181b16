/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.CoreException;

/** A failure of the JavaScript model. */
public class JavaScriptModelException extends CoreException {
	private static final long serialVersionUID = 1L;

	public JavaScriptModelException(CoreException e) {
		super(e.getStatus());
	}
}
