/*
 * Registers the Gateful feature provider when the diagram type is created, and lazily supplies a
 * single tool behavior provider that is then reused.
 */
package com.weldevex.php.gateful.ui.diagram;

import org.eclipse.graphiti.dt.AbstractDiagramTypeProvider;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

public class GatefulDiagramTypeProvider extends AbstractDiagramTypeProvider {

	private IToolBehaviorProvider[] toolBehaviorProviders;

	public GatefulDiagramTypeProvider() {
		super();
		setFeatureProvider(new GatefulFeatureProvider(this));
	}
	
	
	@Override
	public IToolBehaviorProvider[] getAvailableToolBehaviorProviders() {
		if (toolBehaviorProviders == null) {
			// Built on first request and cached, so later calls return the same array.
			toolBehaviorProviders = new IToolBehaviorProvider[] {
					new GatefulToolBehaviorProvider(this)};
		}
		return toolBehaviorProviders;
	}
	
}
