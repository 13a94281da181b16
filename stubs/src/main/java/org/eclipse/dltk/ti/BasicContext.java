/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti;

import org.eclipse.dltk.core.ISourceModule;

/** The context of a whole source module. */
public class BasicContext implements ISourceModuleContext {
	private final ISourceModule sourceModule;

	public BasicContext(ISourceModule sourceModule) {
		this.sourceModule = sourceModule;
	}

	public ISourceModule getSourceModule() {
		return sourceModule;
	}
}
