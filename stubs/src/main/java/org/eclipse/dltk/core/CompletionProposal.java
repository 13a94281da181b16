/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) completion engine, which no registry serves: only
 * the members this project calls. The host completion engine makes the proposals.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.IProgressMonitor;

/** One completion proposal. */
public class CompletionProposal {
	private final String name;
	private final IModelElement element;
	private final String[] parameterNames;

	public CompletionProposal(String name, IModelElement element, String[] parameterNames) {
		this.name = name;
		this.element = element;
		this.parameterNames = parameterNames;
	}

	public String getName() {
		return name;
	}

	public IModelElement getModelElement() {
		return element;
	}

	public String[] findParameterNames(IProgressMonitor monitor) {
		return parameterNames;
	}
}
