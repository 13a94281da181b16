/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Style;

/** The root of a diagram: its shapes, its connections, and the styles, colours and fonts they share. */
public class Diagram extends ContainerShape {
	private final String diagramTypeId;
	private String name;
	private int gridUnit = 10;
	private final EList<Connection> connections = new BasicEList<Connection>();
	private final EList<Style> styles = new BasicEList<Style>();
	private final EList<Color> colors = new BasicEList<Color>();
	private final EList<Font> fonts = new BasicEList<Font>();

	public Diagram(String diagramTypeId, String name) {
		this.diagramTypeId = diagramTypeId;
		this.name = name;
	}

	public String getDiagramTypeId() {
		return diagramTypeId;
	}

	public String getName() {
		return name;
	}

	public int getGridUnit() {
		return gridUnit;
	}

	public void setGridUnit(int gridUnit) {
		this.gridUnit = gridUnit;
	}

	/**
	 * Unlike Graphiti, adding a connection here leaves its parent unset; use Connection.setParent.
	 */
	public EList<Connection> getConnections() {
		return connections;
	}

	public EList<Style> getStyles() {
		return styles;
	}

	public EList<Color> getColors() {
		return colors;
	}

	public EList<Font> getFonts() {
		return fonts;
	}
}
