package com.weldevex.php.gateful.ui.parameters;

import java.util.Objects;

/**
 * A parameter of a service request: its name, where it goes (a ParameterSource literal: "url",
 * "query" or "body"), whether it is required, and the value a test sends. Two parameters are equal
 * when their names and sources are.
 */
public class RequestParameter {
	private String name;
	private boolean required;
	private String source;
	private String value = "";

	public RequestParameter(String name, boolean required, String source) {
		this.name = name;
		this.required = required;
		this.source = source;
	}

	public RequestParameter(String name, boolean required) {
		this(name, required, null);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RequestParameter)) {
			return false;
		}
		RequestParameter other = (RequestParameter) obj;
		return Objects.equals(name, other.name) && Objects.equals(source, other.source);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, source);
	}
}
