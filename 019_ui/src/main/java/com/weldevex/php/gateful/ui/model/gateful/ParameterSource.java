package com.weldevex.php.gateful.ui.model.gateful;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Where a request parameter comes from: the URL path ("url", as gateway.xml writes it), the query or the body.
 */
public enum ParameterSource implements Enumerator {
	/**
	 * The literal, not the name, is read and written, so ROUTE is stored as "url".
	 */
	ROUTE(0, "ROUTE", "url"),
	QUERY(1, "QUERY", "query"),
	BODY(2, "BODY", "body");

	public static final List<ParameterSource> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String name;
	private final String literal;

	private ParameterSource(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The value with the literal; null for none. */
	public static ParameterSource get(String literal) {
		// An exact, case-sensitive match on the literal; a null literal returns null.
		for (ParameterSource v : values())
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
		// Prints the literal, so toString gives the value as it is stored.
		return literal;
	}
}
