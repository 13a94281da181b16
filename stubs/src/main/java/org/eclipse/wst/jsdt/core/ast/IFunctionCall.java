/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.ast;

/** A call receiver.selector(arguments). */
public interface IFunctionCall extends IExpression {

	IExpression getReceiver();

	char[] getSelector();

	IExpression[] getArguments();
}
