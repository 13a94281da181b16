/*
 * Names where a parameter's value is read from.
 */
package com.weldevex.php.testservice.core;

public enum ParameterSource {
	ROUTE("route"),
	QUERY("query"),
	BODY("body");
	
	private String name;
	
	ParameterSource(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
