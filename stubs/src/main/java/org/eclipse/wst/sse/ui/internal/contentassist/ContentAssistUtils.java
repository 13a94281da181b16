/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.ui.internal.contentassist;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;

/**
 * Helpers of structured content assist.
 */
public class ContentAssistUtils {

	/** The model node at the offset of the viewer's document, or null when there is none. */
	public static IndexedRegion getNodeAt(ITextViewer viewer, int offset) {
		if (viewer == null || !(viewer.getDocument() instanceof IStructuredDocument)) {
			return null;
		}
		IStructuredModel model = StructuredModelManager.getModelManager()
				.getModelForRead((IStructuredDocument) viewer.getDocument());
		if (model == null) {
			return null;
		}
		try {
			return model.getIndexedRegion(offset);
		} finally {
			model.releaseFromRead();
		}
	}

	/** The structured region at the offset of the viewer's structured document, or null. */
	public static IStructuredDocumentRegion getStructuredDocumentRegion(ITextViewer viewer, int offset) {
		return viewer != null && viewer.getDocument() instanceof IStructuredDocument
				? ((IStructuredDocument) viewer.getDocument()).getRegionAtCharacterOffset(offset) : null;
	}
}
