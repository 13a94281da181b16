/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms.styles;

/** Drawing values that graphics algorithms share, found by id in their diagram. */
public class Style {
	private final String id;
	private Color foreground;
	private Integer lineWidth;
	private Object renderingStyle;

	public Style(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Integer getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Integer lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Object getRenderingStyle() {
		return renderingStyle;
	}

	public void setRenderingStyle(Object renderingStyle) {
		this.renderingStyle = renderingStyle;
	}
}
