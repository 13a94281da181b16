/*
 * Stand-in for the Graphiti pictogram model, which no registry serves: only the members this project
 * calls. The model is plain objects (pictogram elements are EObjects, so a diagram sits in an EMF
 * resource); nothing is persisted.
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The business objects that a pictogram element stands for. */
public class PictogramLink {
	private final EList<EObject> businessObjects = new BasicEList<EObject>();
	private PictogramElement pictogramElement;

	public EList<EObject> getBusinessObjects() {
		return businessObjects;
	}

	public PictogramElement getPictogramElement() {
		return pictogramElement;
	}

	public void setPictogramElement(PictogramElement pe) {
		pictogramElement = pe;
		pe.setLink(this);
	}
}
