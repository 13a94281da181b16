/*
 * Adds a method name to the namespace and class pair, as produced from a dispatch string and used
 * to look up an IMethod.
 */
package com.weldevex.php.gateful.ui.codegen;

public class FullyQualifiedMethodName extends FullyQualifiedClassName {

	private String method;

	public FullyQualifiedMethodName(String namespace, String classname, String method) {
		super(namespace, classname);
		this.method = method;
	}

	public String getMethod() {
		return method;
	}
	
}
