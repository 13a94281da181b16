/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.provisional.IModelLoader;
import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Gives the model manager. A file's model is made by the model loader registered at
 * org.eclipse.wst.sse.core.modelHandler for its content type (or a base of it); other documents
 * have none.
 */
public class StructuredModelManager {

	private static final IModelManager MANAGER = new IModelManager() {
		public IStructuredModel getModelForRead(IStructuredDocument document) {
			return null;
		}

		public IStructuredModel getModelForRead(IFile file) throws CoreException {
			ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(file.getFullPath(),
					LocationKind.IFILE);
			return load(file, buffer == null ? null : buffer.getDocument());
		}

		public IStructuredModel getExistingModelForRead(IDocument document) {
			ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(document);
			if (buffer == null || buffer.getLocation() == null) {
				return null;
			}
			try {
				return load(ResourcesPlugin.getWorkspace().getRoot().getFile(buffer.getLocation()), document);
			} catch (CoreException e) {
				return null;
			}
		}
	};

	private static IStructuredModel load(IFile file, IDocument document) throws CoreException {
		IContentDescription description = file.exists() ? file.getContentDescription() : null;
		IContentType type = description != null ? description.getContentType()
				: Platform.getContentTypeManager().findContentTypeFor(file.getName());
		for (; type != null; type = type.getBaseType()) {
			for (IConfigurationElement handler : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.wst.sse.core.modelHandler")) { //$NON-NLS-1$
				if (type.getId().equals(handler.getAttribute("associatedContentTypeId"))) { //$NON-NLS-1$
					return ((IModelLoader) handler.createExecutableExtension("class")).createModel(file, document); //$NON-NLS-1$
				}
			}
		}
		return null;
	}

	public static IModelManager getModelManager() {
		return MANAGER;
	}
}
