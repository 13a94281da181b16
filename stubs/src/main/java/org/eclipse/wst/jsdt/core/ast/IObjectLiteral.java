/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.ast;

import org.eclipse.wst.jsdt.core.infer.InferredType;

/** An object literal { name: value, ... }, with the type inferred for it. */
public interface IObjectLiteral extends IExpression {

	InferredType getInferredType();

	void setInferredType(InferredType type);
}
