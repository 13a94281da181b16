/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.palette.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;

public class PaletteCompartmentEntry implements IPaletteCompartmentEntry {
	private final String label;
	private final List<ObjectCreationToolEntry> entries = new ArrayList<>();

	public PaletteCompartmentEntry(String label, String iconId) {
		// Drops the icon id, which Graphiti keeps.
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void addToolEntry(ObjectCreationToolEntry entry) {
		entries.add(entry);
	}

	public List<ObjectCreationToolEntry> getToolEntries() {
		return entries;
	}
}
