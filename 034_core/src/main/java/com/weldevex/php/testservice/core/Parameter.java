/*
 * Mutable bean describing one parameter: its name, where its value is read from, and whether a
 * request must supply it.
 */
package com.weldevex.php.testservice.core;

public class Parameter {
	private String name;
	private ParameterSource source;
	/**
	 * Stays false until setRequired is called.
	 */
	private boolean required;
	
	public String getName() {
		return name;
	}
	public ParameterSource getSource() {
		return source;
	}
	public boolean isRequired() {
		return required;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSource(ParameterSource source) {
		this.source = source;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
}
