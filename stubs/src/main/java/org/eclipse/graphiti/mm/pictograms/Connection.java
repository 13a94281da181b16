/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

/** A line of a diagram from one anchor to another. */
public class Connection extends PictogramElement {
	private Anchor start;
	private Anchor end;
	private Diagram parent;

	public Anchor getStart() {
		return start;
	}

	public void setStart(Anchor start) {
		if (this.start != null)
			this.start.outgoing.remove(this);
		this.start = start;
		if (start != null)
			start.outgoing.add(this);
	}

	public Anchor getEnd() {
		return end;
	}

	public void setEnd(Anchor end) {
		if (this.end != null)
			this.end.incoming.remove(this);
		this.end = end;
		if (end != null)
			end.incoming.add(this);
	}

	public Diagram getParent() {
		return parent;
	}

	public void setParent(Diagram diagram) {
		if (parent != null)
			parent.getConnections().remove(this);
		parent = diagram;
		if (diagram != null)
			diagram.getConnections().add(this);
	}
}
