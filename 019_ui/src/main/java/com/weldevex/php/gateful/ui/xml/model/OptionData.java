package com.weldevex.php.gateful.ui.xml.model;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Binding class for one option: a name and a value. In option lists it is an
 * <option name="" value=""/> element; among an adapter's elements, OptionAdapter writes it as an
 * element named after the option.
 */
@XmlRootElement(name = "option")
public class OptionData {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	/**
	 * These attributes apply to the <option> form only. OptionAdapter reads the getters and writes
	 * the name as the element's own name.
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
		if (!(obj instanceof OptionData)) {
			return false;
		}
		OptionData other = (OptionData) obj;
		return Objects.equals(name, other.name) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, value);
	}
}
