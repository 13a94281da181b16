/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.palette;

import java.util.List;

import org.eclipse.graphiti.palette.impl.ObjectCreationToolEntry;

/** A drawer of the palette holding creation tools. */
public interface IPaletteCompartmentEntry {
	String getLabel();

	List<ObjectCreationToolEntry> getToolEntries();
}
