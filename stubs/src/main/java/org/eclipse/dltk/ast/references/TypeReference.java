/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.references;

/** A type by its name, such as a parameter's or a return type. */
public class TypeReference extends SimpleReference {
	public TypeReference(int start, int end, String name) {
		super(start, end, name);
	}
}
