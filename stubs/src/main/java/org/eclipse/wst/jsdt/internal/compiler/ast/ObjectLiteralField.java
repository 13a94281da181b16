/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.infer.InferEngine;

/** A field of an object literal: fieldName: initializer. */
public class ObjectLiteralField extends Expression {

	public Expression fieldName;
	public Expression initializer;

	public ObjectLiteralField(Expression fieldName, Expression initializer) {
		this.fieldName = fieldName;
		this.initializer = initializer;
	}

	@Override
	public void traverse(InferEngine engine) {
		initializer.traverse(engine);
	}
}
