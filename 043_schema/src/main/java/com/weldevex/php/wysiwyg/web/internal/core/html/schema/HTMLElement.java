/*
 * Holds an element name and its attributes, as XMLSourceSchema builds them from attribute and
 * attributeGroup declarations.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;

import java.util.Collection;
import java.util.Iterator;

/**
 *  Default HTML element implementation
 */ 
public class HTMLElement implements IHTMLElement{
	private String name;
	private Collection attrs;
	
	public HTMLElement(String name, Collection attrs){
		this.name = name;
		// The collection is stored as given, not copied, so later changes to it show through.
		this.attrs= attrs;
	}
		
	public String getName() {
		return this.name;
	}

	public IHTMLAttribute[] getAttributes() {
		return (IHTMLAttribute[])attrs.toArray(new IHTMLAttribute[attrs.size()]);
	}

	public IHTMLAttribute getAttribute(String attrName) {
		// Linear scan with an exact, case-sensitive match; among duplicate names the first wins,
		// and null means there is no such attribute.
		Iterator i = attrs.iterator();
		while(i.hasNext()){
			IHTMLAttribute attr = (IHTMLAttribute)i.next();
			if (attr.getName().equals(attrName)){
				return attr;
			}
		}
		return null;
	}
}
