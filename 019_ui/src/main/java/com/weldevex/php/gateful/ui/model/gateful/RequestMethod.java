package com.weldevex.php.gateful.ui.model.gateful;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The HTTP methods a service can be tested with.
 */
public enum RequestMethod implements Enumerator {
	/**
	 * Literals equal the names, so lookups take only the upper-case method name.
	 */
	GET(0, "GET", "GET"),
	POST(1, "POST", "POST"),
	OPTIONS(2, "OPTIONS", "OPTIONS"),
	HEAD(3, "HEAD", "HEAD"),
	PUT(4, "PUT", "PUT"),
	DELETE(5, "DELETE", "DELETE"),
	TRACE(6, "TRACE", "TRACE");

	public static final List<RequestMethod> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String name;
	private final String literal;

	private RequestMethod(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The value with the literal; null for none. */
	public static RequestMethod get(String literal) {
		// Case-sensitive, so "get" finds nothing and returns null.
		for (RequestMethod v : values())
			if (v.literal.equals(literal))
				return v;
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
