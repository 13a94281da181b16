/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.documentModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.documentModel.dom.ElementImplForPhp;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;

/** The model of a PHP file's document, with the file's data in the PHP model. */
public class DOMModelForPHP implements IStructuredModel {
	private final IFile file;
	private final IStructuredDocument document;

	public DOMModelForPHP(IFile file, IStructuredDocument document) {
		this.file = file;
		this.document = document;
	}

	/** The file's data in the PHP model of its project, or null. */
	public PHPFileData getFileData() {
		return PHPWorkspaceModelManager.getInstance().getModelForFile(file, true);
	}

	/** Reads the file's data again into the PHP model (telling the model's listeners). */
	public void updateFileData() {
		PHPProjectModel model = PHPWorkspaceModelManager.getInstance().getModelForProject(file.getProject());
		if (model != null && file.exists()) {
			try {
				model.fileChanged(file);
			} catch (CoreException e) {
				PHPCorePlugin.log(e);
			}
		}
	}

	public IStructuredDocument getStructuredDocument() {
		return document;
	}

	/** The PHP block, or the text outside PHP, at the offset. */
	public IndexedRegion getIndexedRegion(int offset) {
		IStructuredDocumentRegion region = document.getRegionAtCharacterOffset(offset);
		return region == null ? null
				: new ElementImplForPhp(region.getStart(), region.getRegions().get(0).getType().equals("PHP_OPEN")); //$NON-NLS-1$
	}

	/**
	 * Unlike WST SSE models, which count reads and leave the model manager when the count falls to
	 * zero, this stub keeps no count.
	 */
	public void releaseFromRead() {
		// the model holds nothing to release
	}
}
