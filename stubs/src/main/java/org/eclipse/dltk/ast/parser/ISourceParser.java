/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.parser;

import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.compiler.problem.IProblemReporter;

/** Registered at org.eclipse.dltk.core.sourceParsers for a nature: makes the syntax tree of a source. */
public interface ISourceParser {
	ModuleDeclaration parse(char[] fileName, char[] source, IProblemReporter reporter);
}
