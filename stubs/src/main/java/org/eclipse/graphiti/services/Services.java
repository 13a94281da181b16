/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.mm.algorithms.Ellipse;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Rectangle;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.ChopboxAnchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.util.IColorConstant;

/** The services of {@link Graphiti}, on the stand-in's pictogram model. */
class Services implements IPeCreateService, IPeService, IGaService, ILinkService {

	public Diagram createDiagram(String diagramTypeId, String diagramName, boolean snapToGrid) {
		// The snapToGrid argument is ignored in this stub; Graphiti's new diagram keeps it as its
		// snap setting.
		return new Diagram(diagramTypeId, diagramName);
	}

	public ContainerShape createContainerShape(ContainerShape parent, boolean active) {
		return add(parent, new ContainerShape(), active);
	}

	public Shape createShape(ContainerShape parent, boolean active) {
		return add(parent, new Shape(), active);
	}

	private static <T extends Shape> T add(ContainerShape parent, T shape, boolean active) {
		shape.setActive(active);
		if (parent != null)
			parent.getChildren().add(shape);
		return shape;
	}

	public ChopboxAnchor createChopboxAnchor(AnchorContainer anchorContainer) {
		ChopboxAnchor anchor = new ChopboxAnchor();
		anchorContainer.getAnchors().add(anchor);
		return anchor;
	}

	public FreeFormConnection createFreeFormConnection(Diagram diagram) {
		FreeFormConnection c = new FreeFormConnection();
		c.setParent(diagram);
		return c;
	}

	public void deletePictogramElement(PictogramElement pe) {
		if (pe instanceof Connection) {
			Connection c = (Connection) pe;
			c.setStart(null);
			c.setEnd(null);
			c.setParent(null);
			return;
		}
		if (pe instanceof ContainerShape) {
			for (Shape child : new ArrayList<>(((ContainerShape) pe).getChildren()))
				deletePictogramElement(child);
		}
		if (pe instanceof AnchorContainer) {
			for (Anchor a : ((AnchorContainer) pe).getAnchors()) {
				for (Connection c : new ArrayList<>(a.getOutgoingConnections()))
					deletePictogramElement(c);
				for (Connection c : new ArrayList<>(a.getIncomingConnections()))
					deletePictogramElement(c);
			}
		}
		if (pe instanceof Shape && ((Shape) pe).getContainer() != null)
			((Shape) pe).getContainer().getChildren().remove(pe);
	}

	public List<PictogramElement> getPictogramElements(Diagram diagram, EObject businessObject) {
		List<PictogramElement> result = new ArrayList<>();
		collect(diagram, businessObject, result);
		for (Connection c : diagram.getConnections())
			if (linked(c, businessObject))
				result.add(c);
		return result;
	}

	private static void collect(ContainerShape container, EObject bo, List<PictogramElement> result) {
		for (Shape s : container.getChildren()) {
			if (linked(s, bo))
				result.add(s);
			if (s instanceof ContainerShape)
				collect((ContainerShape) s, bo, result);
		}
	}

	private static boolean linked(PictogramElement pe, EObject bo) {
		return pe.getLink() != null && pe.getLink().getBusinessObjects().contains(bo);
	}

	private static <T extends GraphicsAlgorithm> T attach(PictogramElement pe, T ga) {
		pe.setGraphicsAlgorithm(ga);
		return ga;
	}

	public RoundedRectangle createRoundedRectangle(PictogramElement pe, int cornerWidth, int cornerHeight) {
		RoundedRectangle r = attach(pe, new RoundedRectangle());
		r.setCornerWidth(cornerWidth);
		r.setCornerHeight(cornerHeight);
		return r;
	}

	public Rectangle createRectangle(PictogramElement pe) {
		return attach(pe, new Rectangle());
	}

	public Ellipse createEllipse(PictogramElement pe) {
		return attach(pe, new Ellipse());
	}

	public Text createText(PictogramElement pe, String value) {
		Text t = attach(pe, new Text());
		t.setValue(value);
		return t;
	}

	public Polyline createPlainPolyline(PictogramElement pe, int[] xy) {
		Polyline p = attach(pe, new Polyline());
		for (int i = 0; i + 1 < xy.length; i += 2)
			p.getPoints().add(new Point(xy[i], xy[i + 1]));
		return p;
	}

	public void setLocation(GraphicsAlgorithm ga, int x, int y) {
		ga.setX(x);
		ga.setY(y);
	}

	public void setSize(GraphicsAlgorithm ga, int width, int height) {
		ga.setWidth(width);
		ga.setHeight(height);
	}

	public void setLocationAndSize(GraphicsAlgorithm ga, int x, int y, int width, int height) {
		setLocation(ga, x, y);
		setSize(ga, width, height);
	}

	public Style findStyle(Diagram diagram, String id) {
		for (Style s : diagram.getStyles())
			if (s.getId().equals(id))
				return s;
		return null;
	}

	public Style createStyle(Diagram diagram, String id) {
		Style s = new Style(id);
		diagram.getStyles().add(s);
		return s;
	}

	public void setRenderingStyle(Style style, Object coloredAreas) {
		style.setRenderingStyle(coloredAreas);
	}

	public Color manageColor(Diagram diagram, IColorConstant c) {
		return manageColor(diagram, c.getRed(), c.getGreen(), c.getBlue());
	}

	public Color manageColor(Diagram diagram, int red, int green, int blue) {
		for (Color c : diagram.getColors())
			if (c.getRed() == red && c.getGreen() == green && c.getBlue() == blue)
				return c;
		Color c = new Color(red, green, blue);
		diagram.getColors().add(c);
		return c;
	}

	public Font manageFont(Diagram diagram, String name, int size, boolean isItalic, boolean isBold) {
		for (Font f : diagram.getFonts())
			if (f.getName().equals(name) && f.getSize() == size && f.isItalic() == isItalic && f.isBold() == isBold)
				return f;
		Font f = new Font(name, size, isItalic, isBold);
		diagram.getFonts().add(f);
		return f;
	}
}
