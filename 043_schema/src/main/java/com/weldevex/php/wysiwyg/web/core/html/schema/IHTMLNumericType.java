package com.weldevex.php.wysiwyg.web.core.html.schema;

/**
 * A type of whole numbers within bounds.
 */
public interface IHTMLNumericType extends IHTMLType {

	/**
	 * The lower bound of the values.
	 */
	int getMinValue();

	/**
	 * The upper bound of the values.
	 */
	int getMaxValue();
}
