/*
 * Immutable pair of a PHP namespace and a class name. GatewayParamsUpdate.findType joins the two
 * with a backslash to match a type's fully qualified name.
 */
package com.weldevex.php.gateful.ui.codegen;

public class FullyQualifiedClassName {

	private String namespace;
	private String classname;

	public FullyQualifiedClassName(String namespace, String classname) {
		this.namespace = namespace;
		this.classname = classname;
	}
	
	public String getNamespace() {
		return namespace;
	}
	
	public String getClassname() {
		return classname;
	}
	
}
