/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms.styles;

public class Color {
	private final int red, green, blue;

	public Color(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
