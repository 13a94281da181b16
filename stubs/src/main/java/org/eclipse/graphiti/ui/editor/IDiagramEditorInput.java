/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.IEditorInput;

public interface IDiagramEditorInput extends IEditorInput {
	/** The diagram's resource, a platform resource URI. */
	URI getUri();
}
