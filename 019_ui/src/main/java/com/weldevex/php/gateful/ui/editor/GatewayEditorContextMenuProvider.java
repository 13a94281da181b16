package com.weldevex.php.gateful.ui.editor;

import com.weldevex.php.gateful.ui.features.CreateGUIBindingFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.context.impl.DeleteContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.ui.platform.GraphitiShapeEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The context menu of the gateway diagram: the custom features that apply to the selected element
 * (testing a service, editing it, its GUI binding, the XML source), then deleting it.
 */
public class GatewayEditorContextMenuProvider extends ContextMenuProvider {
	private final IDiagramTypeProvider diagramTypeProvider;

	public GatewayEditorContextMenuProvider(GraphicalViewer viewer, ActionRegistry registry,
			IDiagramTypeProvider diagramTypeProvider) {
		super(viewer);
		this.diagramTypeProvider = diagramTypeProvider;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		IFeatureProvider fp = diagramTypeProvider.getFeatureProvider();
		// Only the first selected element counts. The diagram background or a part that is not a
		// shape gives a null pe.
		Object first = ((IStructuredSelection) getViewer().getSelection()).getFirstElement();
		PictogramElement pe = first instanceof GraphitiShapeEditPart ? ((GraphitiShapeEditPart) first).getPictogramElement() : null;
		// With no shape selected, the context holds an empty array rather than a null.
		CustomContext context = new CustomContext(pe == null ? new PictogramElement[0] : new PictogramElement[] { pe });
		context.setInnerPictogramElement(pe);
		List<ICustomFeature> features = new ArrayList<>(Arrays.asList(fp.getCustomFeatures(context)));
		// The GUI binding feature is offered even when the feature provider does not return it.
		features.add(new CreateGUIBindingFeature(fp));
		for (ICustomFeature f : features) {
			// Only features that can run on this context show up in the menu.
			if (f.canExecute(context)) {
				menu.add(action(f, context));
			}
		}
		// Delete comes last and only when a shape is selected.
		if (pe != null) {
			DeleteContext delete = new DeleteContext(pe);
			IDeleteFeature f = fp.getDeleteFeature(delete);
			if (f != null && f.canDelete(delete)) {
				menu.add(action(f, delete));
			}
		}
	}

	private Action action(IFeature feature, IContext context) {
		// Delete features get a fixed label instead of their own name.
		return new Action(feature instanceof IDeleteFeature ? "Delete" : feature.getName()) {
			@Override
			public void run() {
				diagramTypeProvider.getDiagramEditor().executeFeature(feature, context);
			}
		};
	}
}
