/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.references;

/** A variable by its name, such as $a. */
public class VariableReference extends SimpleReference {
	public VariableReference(int start, int end, String name) {
		super(start, end, name);
	}
}
