package com.weldevex.php.gateful.ui.parameters;

import java.util.Objects;

/**
 * A parameter of a service request, as the test service's, with its source a ParameterSource
 * literal of the gateway model ("url", "query" or "body"). Two parameters are equal when their
 * names and sources are.
 */
public class RequestParameter extends com.weldevex.php.testservice.core.RequestParameter {

	public RequestParameter(String name, boolean required, String source) {
		super(name, required, source);
	}

	public RequestParameter(String name, boolean required) {
		// The source is null, which equals only another null source.
		this(name, required, null);
	}

	/**
	 * Equality ignores required. Two parameters with the same name and source are equal whatever
	 * their flags, so a set keeps just one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		// A core RequestParameter that is not this subclass never compares equal.
		if (!(obj instanceof RequestParameter)) {
			return false;
		}
		RequestParameter other = (RequestParameter) obj;
		return Objects.equals(getName(), other.getName()) && Objects.equals(getSource(), other.getSource());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getName(), getSource());
	}
}
