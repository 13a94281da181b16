/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.algorithms.styles;

public class Font {
	private final String name;
	private final int size;
	private final boolean italic, bold;

	public Font(String name, int size, boolean italic, boolean bold) {
		this.name = name;
		this.size = size;
		this.italic = italic;
		this.bold = bold;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isBold() {
		return bold;
	}
}
