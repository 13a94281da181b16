/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.algorithms.styles.Point;

/** A line through points relative to its box. */
public class Polyline extends GraphicsAlgorithm {
	private final EList<Point> points = new BasicEList<Point>();

	public EList<Point> getPoints() {
		return points;
	}
}
