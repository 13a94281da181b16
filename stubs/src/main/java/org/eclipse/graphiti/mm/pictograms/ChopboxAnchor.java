/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

/** An anchor on the outline of its shape, where a line to the other end crosses it. */
public class ChopboxAnchor extends Anchor {
}
