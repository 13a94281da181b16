/*
 * Lists the two authentication adapter kinds, each with a display name, a short XML name and a
 * fixed index. getFullNames returns the display names in declaration order, and findIndexByXmlName
 * maps an XML name back to its index.
 */
package com.weldevex.php.gateful.ui.dialogs;

import java.util.ArrayList;

public enum AdapterType {

	HTTP("HTTP Basic/Digest", "http", 0),
	TOKEN("Token Authentication", "token", 1);
	
	private String fullTypeName;
	private String xmlTypeName;
	private int index;
	
	private AdapterType(String fullName, String xmlName, int idx) {
		this.fullTypeName = fullName;
		this.xmlTypeName = xmlName;
		this.index = idx;
	}

	public String getFullTypeName() {
		return fullTypeName;
	}
	
	public String getXmlTypeName() {
		return xmlTypeName;
	}

	public int getIndex() {
		return index;
	}
	
	public static String[] getFullNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (AdapterType at : AdapterType.values()) {
			names.add(at.getFullTypeName());
		}
		return names.toArray(new String[names.size()]);
	}
	
	/**
	 * An unknown or null name falls through to 0, the HTTP index. For example, "token" gives 1,
	 * but "foo" gives 0.
	 */
	public static int findIndexByXmlName(String name) {
		for (AdapterType at : AdapterType.values()) {
			if (at.xmlTypeName.equals(name)) {
				return at.getIndex();
			}
		}
		return 0;
	}
	
}
