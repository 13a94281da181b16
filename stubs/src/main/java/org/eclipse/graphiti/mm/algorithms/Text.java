/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;

public class Text extends GraphicsAlgorithm {
	private String value;
	private Font font;
	private Orientation horizontalAlignment = Orientation.ALIGNMENT_LEFT;
	private Orientation verticalAlignment = Orientation.ALIGNMENT_CENTER;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Orientation getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(Orientation o) {
		horizontalAlignment = o;
	}

	public Orientation getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(Orientation o) {
		verticalAlignment = o;
	}
}
