/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.tb;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.palette.impl.ObjectCreationToolEntry;
import org.eclipse.graphiti.palette.impl.PaletteCompartmentEntry;

public class DefaultToolBehaviorProvider implements IToolBehaviorProvider {
	public static final int CONTEXT_BUTTON_DELETE = 1;
	public static final int CONTEXT_BUTTON_REMOVE = 2;
	public static final int CONTEXT_BUTTON_UPDATE = 4;

	private final IDiagramTypeProvider diagramTypeProvider;

	public DefaultToolBehaviorProvider(IDiagramTypeProvider diagramTypeProvider) {
		this.diagramTypeProvider = diagramTypeProvider;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}

	public IFeatureProvider getFeatureProvider() {
		return diagramTypeProvider.getFeatureProvider();
	}

	/** One drawer with a tool for each create feature. */
	public IPaletteCompartmentEntry[] getPalette() {
		// Graphiti's default palette also has a drawer of connection tools; this stub has none.
		PaletteCompartmentEntry objects = new PaletteCompartmentEntry("Objects", null);
		for (ICreateFeature f : getFeatureProvider().getCreateFeatures())
			objects.addToolEntry(new ObjectCreationToolEntry(f.getCreateName(), f.getCreateDescription(), null, null, f));
		return new IPaletteCompartmentEntry[] { objects };
	}

	public ICustomFeature getDoubleClickFeature(IDoubleClickContext context) {
		return null;
	}

	public IContextButtonPadData getContextButtonPad(IPictogramElementContext context) {
		final List<Integer> buttons = new ArrayList<>();
		return new IContextButtonPadData() {
			public List<Integer> getGenericContextButtons() {
				return buttons;
			}
		};
	}

	protected void setGenericContextButtons(IContextButtonPadData data, PictogramElement pe, int identifiers) {
		for (int b : new int[] { CONTEXT_BUTTON_DELETE, CONTEXT_BUTTON_REMOVE, CONTEXT_BUTTON_UPDATE })
			if ((identifiers & b) != 0)
				data.getGenericContextButtons().add(b);
	}
}
