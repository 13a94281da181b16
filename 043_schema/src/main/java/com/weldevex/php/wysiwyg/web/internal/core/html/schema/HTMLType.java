/*
 * Root of the type hierarchy: each type may chain to a base type, and both validation and equality
 * walk that chain. Subclasses add their own rule by overriding checkValue.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;

/**
 * Default HTML type implementation 
 * 
 */
public class HTMLType implements IHTMLType{
	private String name;
	private IHTMLType base;
	
	public HTMLType(String name){
		this(name, null);
	}
	
	public HTMLType(String name, IHTMLType base){
		this.name = name;
		this.base = base;
	}
	
	/**
	 * @see IHTMLType#getName()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @see IHTMLType#getBaseType()
	 */

	public IHTMLType getBaseType() {
		return base;
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		// Against another type this is true when this type lies on the other's base chain, so
		// STRING.equals(LENGTH) holds but LENGTH.equals(STRING) does not. A string matches this
		// name, or a base name through the base's equals.
		if (super.equals(obj)) {
			return true;
		} else if (obj instanceof IHTMLType) {
			return this.equals(((IHTMLType) obj).getBaseType());
		} else if (obj instanceof String) {
			if (((String) obj).equals(this.getName())) {
				return true;
			}
			IHTMLType baseType = this.getBaseType();
			if (baseType != null) {
				return baseType.equals(obj);
			}
		}
		return false;
	}
	
	/**
	 * @see IHTMLType#isValid(Object)
	 */
	public String isValid(Object value) {
		// The base chain is checked first and its error returned, so a derived type can only
		// narrow what its base accepts.
		IHTMLType base = this.getBaseType();
		if (base!=null){
			String err = base.isValid(value);
			if (err!=null) return err;
		}
		return checkValue(value);
	}

	/**
	 * @see IHTMLType#getRootBase()
	 */
	public IHTMLType getRootBase() {
		if (base == null){
			return this;
		} 		
		return base.getRootBase();
	}

	protected String checkValue(Object value) {
		return null;
	}

}
