/*
 * Describes one attribute of a schema element: its name, value type, optional default and whether
 * it must be given. isValid checks a value against these and prefixes any error with the attribute
 * name.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;
import com.weldevex.php.wysiwyg.web.internal.core.WebCorePlugin;

/**
 * Default HTML attribute implementation
 */
public class HTMLAttribute implements IHTMLAttribute{
	private String name;
	private IHTMLType type;
	private String defaultValue;
	private boolean required= false;

	/**
	 * Leaves defaultValue null, while the other constructor leaves required false, so an attribute
	 * gets either a default or a required flag, never both.
	 */
	public HTMLAttribute(String name, IHTMLType type, boolean required){
		this(name, type, null);
		this.required= required;
	}

	public HTMLAttribute(String name, IHTMLType type, String defaultValue){
		this.name= name;
		this.type= type;
		this.defaultValue=defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return name;
	}

	public IHTMLType getType() {
		return this.type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * @see com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute#isValid(Object)
	 */
	public String isValid(Object value) {
		String errMsg = null;
		// toString is called, so value must be non-null; an empty value skips the type check and
		// fails only when the attribute is required.
		if (value.toString().length()==0){
			if (isRequired()){
				errMsg = WebCorePlugin.getResourceString("ErrorMessage.FieldRequired"); //$NON-NLS-1$
			}
		} else {
			errMsg = this.type.isValid(value);
		}
		if (errMsg!=null){
			StringBuffer sb = new StringBuffer(getName());
			// Capitalises the first letter, so an attribute named "width" is reported as "Width"
			// alongside the inner message.
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
			errMsg = WebCorePlugin.getResourceString("ErrorFormat.InvalidField", new String[]{sb.toString(),errMsg}); //$NON-NLS-1$
		}
		return errMsg;
	}


}
