/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti;

import org.eclipse.dltk.core.ISourceModule;

/** A context inside a source module. */
public interface ISourceModuleContext extends IContext {
	ISourceModule getSourceModule();
}
