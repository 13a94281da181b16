/*
 * Customizes the editor's interaction with Gateful diagrams: which feature a double-click runs,
 * which buttons the context pad shows, and how the palette is built. Double-click and button
 * choices depend on the business object behind the clicked element, found through the diagram's
 * feature provider. The palette mirrors the feature provider's create features.
 */
package com.weldevex.php.gateful.ui.diagram;

import com.weldevex.php.gateful.ui.features.DoubleClickFeature;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.palette.impl.ObjectCreationToolEntry;
import org.eclipse.graphiti.palette.impl.PaletteCompartmentEntry;
import org.eclipse.graphiti.tb.DefaultToolBehaviorProvider;
import org.eclipse.graphiti.tb.IContextButtonPadData;

public class GatefulToolBehaviorProvider  extends DefaultToolBehaviorProvider {

	public GatefulToolBehaviorProvider(IDiagramTypeProvider diagramTypeProvider) {
		super(diagramTypeProvider);
	}
	@Override
	public ICustomFeature getDoubleClickFeature(IDoubleClickContext context) {
		PictogramElement element = context.getInnerPictogramElement();
		IFeatureProvider fp = getDiagramTypeProvider().getFeatureProvider();
		Object bo = fp.getBusinessObjectForPictogramElement(element);
		// A decorative inner shape may have no business object, so the loop climbs the container
		// chain until one is found or the chain ends. For example, clicking a label inside an
		// instruction box yields the Instruction. An element that is not a Shape is looked up once
		// and the climb stops.
		while (bo == null && element != null) {
			if (element instanceof Shape) {
				Shape shape = (Shape) element;
				element = shape.getContainer();
				bo = fp.getBusinessObjectForPictogramElement(element);
			} else{
				bo = fp.getBusinessObjectForPictogramElement(element);
				break;
			}
		}
		// Instructions open through DoubleClickFeature. Any other element, or no object at all,
		// uses the default behavior.
		if (bo instanceof Instruction) {
			return new DoubleClickFeature(fp);
		} else {
			return super.getDoubleClickFeature(context);
		}
	}
	
	
	
@Override
	public IContextButtonPadData getContextButtonPad(
			IPictogramElementContext context) {
		IContextButtonPadData data = super.getContextButtonPad(context);

		PictogramElement pe = context.getPictogramElement();
		Object bo = getFeatureProvider()
				.getBusinessObjectForPictogramElement(pe);
		// Update is always offered. Delete is added only for instructions that are not marked
		// diagram-only.
		int state = CONTEXT_BUTTON_UPDATE;
		if (bo instanceof Instruction && !((Instruction)bo).isDiagramOnly()) {
			state |= CONTEXT_BUTTON_DELETE;
		}
		setGenericContextButtons(data, pe, state);

		return data;
	}

@Override
public IPaletteCompartmentEntry[] getPalette() {
	List<IPaletteCompartmentEntry> compartments = new ArrayList<IPaletteCompartmentEntry>();
	// A single "Handlers" compartment with no icon holds every tool.
	PaletteCompartmentEntry compartmentEntry = new PaletteCompartmentEntry("Handlers", null);
	compartments.add(compartmentEntry);
	IFeatureProvider featureProvider = getFeatureProvider();
	ICreateFeature[] createFeatures = featureProvider.getCreateFeatures();
	// One creation tool per create feature, in the provider's order, using that feature's name,
	// description and images.
	for (ICreateFeature createFeature : createFeatures) {
		ObjectCreationToolEntry objectCreationToolEntry = new ObjectCreationToolEntry(createFeature.getCreateName(), createFeature.getCreateDescription(), createFeature.getCreateImageId(), createFeature.getCreateLargeImageId(), createFeature);
		compartmentEntry.addToolEntry(objectCreationToolEntry);
	}
	IPaletteCompartmentEntry[] res = compartments.toArray(new IPaletteCompartmentEntry[compartments.size()]);
	return res;
}
}
