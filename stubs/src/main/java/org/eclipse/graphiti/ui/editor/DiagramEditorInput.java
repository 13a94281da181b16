/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.part.FileEditorInput;

/** The input of a diagram editor on a workspace file. */
public class DiagramEditorInput extends FileEditorInput implements IDiagramEditorInput {
	private final URI uri;

	public DiagramEditorInput(IFile file) {
		super(file);
		uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
	}

	public URI getUri() {
		return uri;
	}
}
