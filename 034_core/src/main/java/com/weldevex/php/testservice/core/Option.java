package com.weldevex.php.testservice.core;

/**
 * A named value of a request, such as a header.
 */
public class Option {
	/**
	 * Name and value are null until set.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
