/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.infer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.jsdt.internal.compiler.ast.MethodDeclaration;

/** A type inferred from a script: its superclass, methods (null until one is added) and fields. */
public class InferredType {

	public char[] name;
	public InferredType superClass;
	public List<InferredMethod> methods;
	public List<InferredAttribute> attributes;
	public boolean isDefinition;
	public int sourceStart;
	public int sourceEnd;

	public InferredType(char[] name) {
		this.name = name;
	}

	public void updatePositions(int start, int end) {
		sourceStart = start;
		sourceEnd = end;
	}

	public InferredMethod addMethod(char[] methodName, MethodDeclaration declaration) {
		if (methods == null) {
			methods = new ArrayList<InferredMethod>();
		}
		InferredMethod method = new InferredMethod(methodName, declaration);
		methods.add(method);
		return method;
	}

	public InferredAttribute addAttribute(char[] attributeName) {
		if (attributes == null) {
			attributes = new ArrayList<InferredAttribute>();
		}
		InferredAttribute attribute = new InferredAttribute(attributeName);
		attributes.add(attribute);
		return attribute;
	}
}
