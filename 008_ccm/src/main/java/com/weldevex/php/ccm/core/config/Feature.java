package com.weldevex.php.ccm.core.config;

/**
 * One part of config.xml: a child element (xpath set, relative to its parent element), an
 * attribute of the element (attrName set), or, with neither, the element's text.
 */
public class Feature {

	public int id;
	public String xpath;
	public String attrName;

	/**
	 * Ids need not be unique: features that are the same attribute share one.
	 */
	public Feature(int id, String xpath, String attrName) {
		this.id = id;
		this.xpath = xpath;
		this.attrName = attrName;
	}

	@Override
	public String toString() {
		// For example "name", "@name" or "text()".
		return xpath != null ? xpath : attrName != null ? '@' + attrName : "text()"; //$NON-NLS-1$
	}
}
