/*
 * Holds one shared registry, created lazily by getInstance and seeded with xsd and its basic
 * types, that maps type names to namespace prefixes. names and maps are parallel lists in which
 * index i of each belongs to the same namespace. addNamespace keeps them aligned by adding to both
 * and ignoring duplicates.
 */
package com.weldevex.php.wsdl.generator.generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NameSpacesWarehouse {
	private ArrayList				names;
	private ArrayList				maps;
	private static NameSpacesWarehouse	instance;

	private NameSpacesWarehouse() {
		this.names = new ArrayList();
		this.maps = new ArrayList();
		this.addDefaults();
	}

	private void addDefaults() {
		this.addNamespace("xsd"); //$NON-NLS-1$
		this.addEntry("xsd", "integer");
		this.addEntry("xsd", "string");
		this.addEntry("xsd", "boolean");
		this.addEntry("xsd", "float");
		this.addEntry("xsd", "double");
	}

	public static NameSpacesWarehouse getInstance() {
		if (instance == null)
			instance = new NameSpacesWarehouse();
		return instance;
	}

	public void addNamespace(String name) {
		if (this.names.contains(name))
			return;
		this.names.add(name);
		this.maps.add(new HashMap());
	}

	public void addEntry(String namespaceName, String entryName) {
		int namespaceIndex = this.names.indexOf(namespaceName);
		if (namespaceIndex == -1) {
			this.addNamespace(namespaceName);
			namespaceIndex = this.names.indexOf(namespaceName);
		}
		((HashMap) this.maps.get(namespaceIndex)).put(entryName, entryName);
	}

	public String getNamespace(String entry) {
		// Namespaces are searched in the order they were added, so an entry present in several
		// resolves to the earliest. An unknown entry yields an empty string.
		for (int i = 0; i < this.maps.size(); i++) {
			if (((HashMap) this.maps.get(i)).get(entry) != null)
				return (String) this.names.get(i);
		}
		return ""; //$NON-NLS-1$
	}

	public void reset() {
		// Index 0 is always xsd, added first by the constructor, so reset keeps it and its entries
		// and removes every later namespace.
		while (true) {
			if (this.names.size() == 1)
				break;
			this.names.remove(1);
			this.maps.remove(1);
		}
	}

	public List getNamespaces() {
		return names;
	}

}
