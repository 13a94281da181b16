/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;

public interface IGaLayoutService {
	void setLocation(GraphicsAlgorithm ga, int x, int y);

	void setSize(GraphicsAlgorithm ga, int width, int height);

	void setLocationAndSize(GraphicsAlgorithm ga, int x, int y, int width, int height);
}
