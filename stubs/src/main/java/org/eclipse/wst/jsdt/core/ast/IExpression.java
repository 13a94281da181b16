/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.ast;

/** An expression of the syntax tree, covering source offsets [sourceStart, sourceEnd]. */
public interface IExpression {

	int sourceStart();

	int sourceEnd();
}
