package com.weldevex.php.wsdl.generator.generator.ui.util;

public class ListAndTableGroup$ListTableEventListener {
	private Class type;
	private Object value;
	final ListAndTableGroup group;

	/**
	 * Pairs a type with a value. Both are kept as given, and no method here changes them.
	 */
	public ListAndTableGroup$ListTableEventListener(ListAndTableGroup group, Class type, Object value) {
		this.group = group;
		this.type = type;
		this.value = value;
	}

	/**
	 * Type to which event is applied.
	 */
	public Class getType() {
		return type;
	}

	/**
	 * Event value.
	 */
	public Object getValue() {
		return value;
	}
}
