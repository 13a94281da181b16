/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * How a pictogram element is drawn: its box relative to the element's container, and its style;
 * values left unset come from the style.
 */
public abstract class GraphicsAlgorithm {
	private int x, y, width, height;
	private Style style;
	private Color foreground, background;
	private Integer lineWidth;
	private Boolean lineVisible, filled;
	private Double transparency;
	private PictogramElement pictogramElement;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Color getForeground() {
		// Unset, this falls back to the style; Graphiti's getter returns only the element's own
		// value.
		return foreground != null || style == null ? foreground : style.getForeground();
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Integer getLineWidth() {
		// Same style fallback, not in Graphiti's getter.
		return lineWidth != null || style == null ? lineWidth : style.getLineWidth();
	}

	public void setLineWidth(Integer lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Boolean getLineVisible() {
		return lineVisible;
	}

	public void setLineVisible(Boolean lineVisible) {
		this.lineVisible = lineVisible;
	}

	public Boolean getFilled() {
		return filled;
	}

	public void setFilled(Boolean filled) {
		this.filled = filled;
	}

	public Double getTransparency() {
		return transparency;
	}

	public void setTransparency(Double transparency) {
		this.transparency = transparency;
	}

	public PictogramElement getPictogramElement() {
		return pictogramElement;
	}

	public void setPictogramElement(PictogramElement pe) {
		pictogramElement = pe;
	}
}
