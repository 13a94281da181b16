package com.weldevex.php.wysiwyg.web.core.html.schema;

import java.util.List;

/**
 * A type whose values are listed.
 */
public interface IHTMLEnumerationType extends IHTMLType {

	/** The listed values (Strings). */
	List getEnumeration();
}
