/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.graphiti.mm.pictograms.Diagram;

/**
 * Loads and saves the diagram of an editor. The stand-in keeps diagrams in memory only: saving marks
 * the command stack saved, and loading makes an empty diagram.
 */
public class DefaultPersistencyBehavior {
	protected final DiagramEditor diagramEditor;

	public DefaultPersistencyBehavior(DiagramEditor diagramEditor) {
		this.diagramEditor = diagramEditor;
	}

	public Diagram loadDiagram(URI uri) {
		Resource resource = diagramEditor.getEditingDomain().getResourceSet().createResource(uri);
		// The type id stays null in this stub, whereas Graphiti's loaded diagram keeps its saved
		// one.
		Diagram diagram = new Diagram(null, uri.lastSegment());
		resource.getContents().add(diagram);
		return diagram;
	}

	public void saveDiagram(IProgressMonitor monitor) {
		for (Resource r : diagramEditor.getEditingDomain().getResourceSet().getResources())
			r.setModified(false);
		((BasicCommandStack) diagramEditor.getEditingDomain().getCommandStack()).saveIsDone();
	}

	public boolean isDirty() {
		return ((BasicCommandStack) diagramEditor.getEditingDomain().getCommandStack()).isSaveNeeded();
	}
}
