/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.internal.compiler.ast;

import org.eclipse.wst.jsdt.core.ast.IObjectLiteral;
import org.eclipse.wst.jsdt.core.infer.InferEngine;
import org.eclipse.wst.jsdt.core.infer.InferredType;

/** An object literal { fields }. */
public class ObjectLiteral extends Expression implements IObjectLiteral {

	public ObjectLiteralField[] fields;
	public InferredType inferredType;

	public ObjectLiteral(ObjectLiteralField... fields) {
		this.fields = fields;
	}

	@Override
	public InferredType getInferredType() {
		return inferredType;
	}

	@Override
	public void setInferredType(InferredType type) {
		inferredType = type;
	}

	/**
	 * No endVisit follows here, unlike JSDT.
	 */
	@Override
	public void traverse(InferEngine engine) {
		if (engine.visit(this)) {
			traverse(fields, engine);
		}
	}
}
