/*
 * Maps an array whose elements have the element tag's type to and from an XMLProperties item list.
 * The type given to BasicTag is the matching array class, e.g. Integer.class becomes
 * Integer[].class. toProperties copies each array element into the items, and fromProperties
 * rebuilds the array, unwrapping XMLProperty entries to their values.
 */
package com.weldevex.php.wsdl.generator.xmlWriter.xmlTags;

import com.weldevex.php.wsdl.generator.xmlWriter.Tag;
import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperties;
import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperty;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class BasicArrayTag extends BasicTag {

	public static boolean flag2;

	private Tag elementTag;

	public BasicArrayTag(final String name, final Tag elementTag) {
		// The zero-length array is created only to obtain its array class.
		super(name, Array.newInstance(elementTag.getType(), 0).getClass());
		this.elementTag = elementTag;
	}

	/**
	 * Accepts items that are XMLProperty instances or raw values; a null list yields an empty array
	 * of the element type.
	 */
	public Object fromProperties(final XMLProperties property) {
		final boolean flag = BasicArrayTag.flag2;

		final List items = property.getItems();

		if (items == null) {
			return Array.newInstance(elementTag.getType(), 0);
		}

		// A single item that is already an Object[] is returned unchanged, without copying and
		// without checking its element type.
		if (items.size() == 1
				&& itemValue(items.get(0)) instanceof Object[]) {
			return itemValue(items.get(0));
		}

		// The element type must not be primitive for this cast to work; e.g. three items with an
		// Integer element type give an Integer[3], and an item of any other type throws
		// ArrayStoreException.
		final Object[] value = (Object[]) Array.newInstance(elementTag.getType(), items
				.size());

		for (int i = 0; i < items.size(); i++) {
			value[i] = itemValue(items.get(i));
		}

		if (BasicTag.flag) {
			BasicArrayTag.flag2 = !flag;
		}

		return value;
	}

	public XMLProperties toProperties() {
		final XMLProperties property = new XMLProperties();

		final List items = new ArrayList();
		// The value must be a non-null Object[] set earlier, otherwise this throws.
		final Object[] value = (Object[]) getValue();

		if (BasicArrayTag.flag2) {
			BasicTag.flag = !BasicTag.flag;
		}

		for (int i = 0; i < value.length; i++) {
			items.add(value[i]);
		}
		property.setItems(items);
		return property;
	}

	private static Object itemValue(final Object item) {
		return item instanceof XMLProperty ? ((XMLProperty) item).getValue() : item;
	}

}
