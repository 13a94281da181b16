/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.util;

/** Named colour gradients for shapes; the stand-in draws plain colours, so a gradient is only its name. */
public class PredefinedColoredAreas {
	public static Object getBlueWhiteGlossAdaptions() {
		return "blue-white-gloss";
	}
}
