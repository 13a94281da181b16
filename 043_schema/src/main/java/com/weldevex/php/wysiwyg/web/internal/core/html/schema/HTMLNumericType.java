package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLNumericType;
import com.weldevex.php.wysiwyg.web.internal.core.WebCorePlugin;

/**
 * @see IHTMLNumericType
 * 
 */
public class HTMLNumericType extends HTMLType  implements IHTMLNumericType{
	private Integer minValue, maxValue;
	
	/**
	 * Constructor
	 * @param name type name
	 * @param minValue minimal value
	 * @param maxValue maximum value
	 */
	public HTMLNumericType(String name, Integer minValue, Integer maxValue) {
		this(name,null,minValue,maxValue);
	}


	/**
	 * Constructor
	 * @param name type name
	 * @param base base type
	 * @param minValue minimal value
	 * @param maxValue maximum value
	 */
	public HTMLNumericType(String name, IHTMLNumericType base, Integer minValue, Integer maxValue) {		
		super(name, base);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	/**
	 * @see IHTMLNumericType#getMinValue()
	 */
	public int getMinValue() {
		if (minValue!=null) return minValue.intValue();
		// With no own minimum, the base must be an IHTMLNumericType, or the cast or null base
		// throws.
		return ((IHTMLNumericType)getBaseType()).getMinValue();
	}

	/**
	 * @see IHTMLNumericType#getMaxValue()
	 */
	public int getMaxValue() {
		if (maxValue!=null) return maxValue.intValue();
		return ((IHTMLNumericType)getBaseType()).getMaxValue();
	}

	protected String checkValue(Object value) {
		String str = value.toString();
		if (str.length()==0){
			return null;
		}
		try{
			// Parsing as long lets values beyond int range reach the range message instead of the
			// number error.
			long i = Long.parseLong(str);
			// Bounds are inclusive; e.g. with 0 and 100, "100" passes and "101" fails.
			if (i<getMinValue() || i > getMaxValue()){
				return WebCorePlugin.getResourceString("ErrorMessage.ValueInRange",new String[]{ getMinValue()+"", getMaxValue()+""});
			}
			return null; // no error
		}catch(NumberFormatException e){
			return WebCorePlugin.getResourceString("ErrorMessage.InvalidNumber");
		}
	}
	
}
