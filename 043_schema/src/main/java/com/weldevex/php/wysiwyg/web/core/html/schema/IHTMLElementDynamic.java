package com.weldevex.php.wysiwyg.web.core.html.schema;

import org.w3c.dom.Element;

/**
 * A schema element whose attributes depend on the element of the document it describes.
 */
public interface IHTMLElementDynamic extends IHTMLElement {

	/**
	 * The attributes that apply to that document element, which may differ from getAttributes().
	 */
	IHTMLAttribute[] getAttributes(Element element);
}
