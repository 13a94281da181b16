/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.core;

import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.internal.core.SourceModule;

/** Gives the syntax tree of a module: the one the host built for it (no parsing), else null. */
public class SourceParserUtil {
	public static ModuleDeclaration getModuleDeclaration(ISourceModule module) {
		return module instanceof SourceModule ? ((SourceModule) module).getModuleDeclaration() : null;
	}
}
