/*
 * A type whose valid values come from a fixed list, optionally falling back to a base type for
 * values outside that list.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLEnumerationType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;
import com.weldevex.php.wysiwyg.web.internal.core.WebCorePlugin;

import java.util.List;

/**
 * @see IHTMLEnumerationType
 * 
 */
public class HTMLEnumerationType extends HTMLType implements IHTMLEnumerationType {
	private List values;
	
	/**
	 * Constructor
	 * @param name
	 * @param base base type
	 * @param values enumeration
	 */
	public HTMLEnumerationType(String name, IHTMLType base, List values) {
		super(name, base);
		this.values = values;
	}
	
	/**
	 * Constructor
	 * @param name
	 * @param values enumeration
	 */
	public HTMLEnumerationType(String name, List values) {
		this(name,null,values);
	}
	
	/**
	 * @see IHTMLEnumerationType#getEnumeration()
	 */
	public List getEnumeration() {
		return this.values;
	}

	/**
	 * @see IHTMLType#isValid(Object)
	 */
	public String isValid(Object value) {
		// Empty values always pass. Unlike HTMLType.isValid, the base is consulted only after a
		// miss in the list: with list [left, right] and base NUMBER, "left" and "5" pass while "x"
		// gets NUMBER's error.
		if (value.toString().length()==0){
			return null;
		}
		if (values.contains(value)) return null;
		IHTMLType base = getBaseType();
		if (base!=null){
			return base.isValid(value);
		}
		// With no base, the error message lists the allowed values.
		return WebCorePlugin.getResourceString("ErrorMessage.ValueNotInList",new String[]{values.toString()});
	}

}
