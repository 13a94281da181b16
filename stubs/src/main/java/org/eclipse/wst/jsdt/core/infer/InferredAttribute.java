/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.infer;

/** A field of an inferred type. */
public class InferredAttribute {

	public char[] name;

	public InferredAttribute(char[] name) {
		this.name = name;
	}
}
