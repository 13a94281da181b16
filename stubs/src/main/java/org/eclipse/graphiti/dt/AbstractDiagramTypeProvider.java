/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.dt;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.platform.IDiagramEditor;
import org.eclipse.graphiti.tb.DefaultToolBehaviorProvider;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

public abstract class AbstractDiagramTypeProvider implements IDiagramTypeProvider {
	private IFeatureProvider featureProvider;
	private Diagram diagram;
	private IDiagramEditor diagramEditor;
	private IToolBehaviorProvider[] defaultProviders;

	public void init(Diagram diagram, IDiagramEditor diagramEditor) {
		this.diagram = diagram;
		this.diagramEditor = diagramEditor;
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public IDiagramEditor getDiagramEditor() {
		return diagramEditor;
	}

	public IFeatureProvider getFeatureProvider() {
		return featureProvider;
	}

	protected void setFeatureProvider(IFeatureProvider featureProvider) {
		this.featureProvider = featureProvider;
	}

	public IToolBehaviorProvider[] getAvailableToolBehaviorProviders() {
		if (defaultProviders == null)
			defaultProviders = new IToolBehaviorProvider[] { new DefaultToolBehaviorProvider(this) };
		return defaultProviders;
	}

	public IToolBehaviorProvider getCurrentToolBehaviorProvider() {
		// Always the first here; Graphiti returns the one at a settable current index.
		return getAvailableToolBehaviorProviders()[0];
	}
}
