package com.weldevex.php.testservice.core;

/**
 * A parameter of a request to test: its name, where it goes (a ParameterSource label: "route",
 * "query" or "body"), whether it is required, and the value the test sends.
 */
public class RequestParameter {
	private String name;
	private boolean required;
	private String source;
	/**
	 * The value starts empty, not null.
	 */
	private String value = "";

	public RequestParameter(String name, boolean required, String source) {
		this.name = name;
		this.required = required;
		this.source = source;
	}

	public RequestParameter(String name, boolean required) {
		// A null source means no place is given for the parameter.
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
}
