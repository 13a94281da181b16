/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.algorithms.Ellipse;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Rectangle;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.util.IColorConstant;

/** Makes the graphics algorithm of a pictogram element, and the styles, colours and fonts of a diagram. */
public interface IGaService extends IGaLayoutService {
	RoundedRectangle createRoundedRectangle(PictogramElement pe, int cornerWidth, int cornerHeight);

	Rectangle createRectangle(PictogramElement pe);

	Ellipse createEllipse(PictogramElement pe);

	Text createText(PictogramElement pe, String value);

	/** A line through the points x1, y1, x2, y2... */
	Polyline createPlainPolyline(PictogramElement pe, int[] xy);

	Style findStyle(Diagram diagram, String id);

	Style createStyle(Diagram diagram, String id);

	void setRenderingStyle(Style style, Object coloredAreas);

	Color manageColor(Diagram diagram, IColorConstant colorConstant);

	Color manageColor(Diagram diagram, int red, int green, int blue);

	Font manageFont(Diagram diagram, String name, int size, boolean isItalic, boolean isBold);
}
