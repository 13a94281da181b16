/*
 * Defines four shared types that are registered into every parsed schema before its own types: a
 * string with no checks, a colour checked by HTMLColor.parseColor, a non-negative integer, and a
 * length given either as a percentage or as a number.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLColor;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;
import com.weldevex.php.wysiwyg.web.internal.core.WebCorePlugin;

/**
 * Built-in HTML types that every schema starts with
 */
public final class HTMLBaseTypes {
	
	public final static IHTMLType STRING = new HTMLType("String");
	public final static IHTMLType COLOR = new HTMLType("Color"){
		protected String checkValue(Object value) {
			try {
				HTMLColor.parseColor(value.toString());
				return null;
			} catch (IllegalArgumentException e) {
				return WebCorePlugin.getResourceString("ErrorMessage.InvalidColor");
			}
		}
	};
	/**
	 * The range is 0 to Integer.MAX_VALUE, so "-1" fails with the range message and "abc" fails
	 * with the number message.
	 */
	public final static IHTMLType NUMBER = new HTMLNumericType("Number",new Integer(0),new Integer(Integer.MAX_VALUE));
	public final static IHTMLType LENGTH = new HTMLType("Length",STRING){
		protected String checkValue(Object value) {
			String str = value.toString();
			// "50%" passes, while "0%" and "150%" fail the 1 to 100 range; a bare "%" stays "%"
			// and fails parsing. A value without % goes to NUMBER.
			if (str.endsWith("%")){
				if (str.length()>1){
					str = str.substring(0,str.length()-1);
				}
				try{
					int i = Integer.parseInt(str);
					if (i<= 0 || i >100){
						return WebCorePlugin.getResourceString("ErrorMessage.PercentValueInRange");
					}
					return null;
				} catch (NumberFormatException e){
					return WebCorePlugin.getResourceString("ErrorMessage.InvalidPercent");
				}
			}
			return NUMBER.isValid(value);
		}
	};
	
	public final static IHTMLType TYPES[] = new IHTMLType[]{STRING, COLOR, NUMBER, LENGTH};
}
