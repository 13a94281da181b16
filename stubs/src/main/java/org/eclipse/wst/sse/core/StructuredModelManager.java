/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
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
