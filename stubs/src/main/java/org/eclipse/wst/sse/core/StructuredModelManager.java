/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.ltk.modelhandler.IModelHandler;
import org.eclipse.wst.sse.core.internal.modelhandler.ModelHandlerRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IModelLoader;
import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Gives the model manager: the models that structured editors opened, by document and by file.
 */
public class StructuredModelManager {

	private static final Map<Object, IStructuredModel> MODELS = new HashMap<Object, IStructuredModel>();

	/**
	 * No reference counts here; SSE counts each get and expects a matching releaseFromRead or
	 * releaseFromEdit.
	 */
	private static final IModelManager MANAGER = new IModelManager() {
		public IStructuredModel getModelForRead(IStructuredDocument document) {
			return MODELS.get(document);
		}

		/** The model of the file's open editor, else one read from the file (null for no kind). */
		public IStructuredModel getModelForEdit(IFile file) throws IOException, CoreException {
			IStructuredModel model = MODELS.get(file);
			if (model == null) {
				IModelHandler handler = ModelHandlerRegistry.getInstance().getHandlerFor(file);
				if (handler == null) {
					return null;
				}
				IModelLoader loader = handler.getModelLoader();
				model = loader.createModel();
				loader.load(file, model);
			}
			return model;
		}

		/** The model of the file's open editor, else of its open document, else one read from the file. */
		public IStructuredModel getModelForRead(IFile file) throws IOException, CoreException {
			IStructuredModel model = MODELS.get(file);
			if (model != null) {
				return model;
			}
			ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(file.getFullPath(),
					LocationKind.IFILE);
			ModelHandlerRegistry.ModelFactory factory = ModelHandlerRegistry.getInstance().getFactoryFor(file.getName());
			// A new model on each call when no editor set one; SSE shares one model per file.
			return buffer == null || factory == null ? getModelForEdit(file)
					: factory.create(buffer.getDocument(), file.getFullPath().toString());
		}

		public IStructuredModel getExistingModelForRead(IDocument document) {
			IStructuredModel model = MODELS.get(document);
			ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(document);
			if (model != null || buffer == null || buffer.getLocation() == null) {
				return model;
			}
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(buffer.getLocation());
			ModelHandlerRegistry.ModelFactory factory = ModelHandlerRegistry.getInstance().getFactoryFor(file.getName());
			return factory == null ? null : factory.create(document, file.getFullPath().toString());
		}
	};

	public static IModelManager getModelManager() {
		return MANAGER;
	}

	/** Makes the model of an editor's document known, or forgotten with a null model. */
	public static void setModel(IDocument document, IFile file, IStructuredModel model) {
		if (model == null) {
			MODELS.remove(document);
			MODELS.remove(file);
		} else {
			MODELS.put(document, model);
			if (file != null) {
				MODELS.put(file, model);
			}
		}
	}
}
