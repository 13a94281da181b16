/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;

public interface IToolBehaviorProvider {
	IPaletteCompartmentEntry[] getPalette();

	ICustomFeature getDoubleClickFeature(IDoubleClickContext context);

	IContextButtonPadData getContextButtonPad(IPictogramElementContext context);
}
