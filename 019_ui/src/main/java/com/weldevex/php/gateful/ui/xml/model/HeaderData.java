package com.weldevex.php.gateful.ui.xml.model;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Binding class for a response header: <header name="" value=""/>.
 */
public class HeaderData {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	/**
	 * JAXB binds name and value as attributes of the header element through these setters.
	 */
	@XmlAttribute
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	@XmlAttribute
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Equal when name and value both match, nulls included. hashCode uses the same pair, so both
	 * must change together.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HeaderData)) {
			return false;
		}
		HeaderData other = (HeaderData) obj;
		return Objects.equals(name, other.name) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, value);
	}
}
