/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.modelhandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.ltk.modelhandler.IModelHandler;
import org.eclipse.wst.sse.core.internal.provisional.IModelLoader;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * The model handlers of structured files by file extension. A handler comes from a model factory
 * that a structured model plug-in registers (CSS: "css"); a file of no registered kind has none.
 */
public class ModelHandlerRegistry {

	/** Makes the model of a document's text; baseLocation is the file's workspace path, or null. */
	public interface ModelFactory {
		IStructuredModel create(IDocument document, String baseLocation);
	}

	private static final ModelHandlerRegistry INSTANCE = new ModelHandlerRegistry();

	private final Map<String, ModelFactory> factories = new HashMap<String, ModelFactory>();

	public static ModelHandlerRegistry getInstance() {
		return INSTANCE;
	}

	public void register(String extension, ModelFactory factory) {
		factories.put(extension, factory);
	}

	/** The factory of the file's kind, or null. */
	public ModelFactory getFactoryFor(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? null : factories.get(fileName.substring(dot + 1).toLowerCase());
	}

	/** The handler of the file's kind, or null. */
	public IModelHandler getHandlerFor(final IFile file) {
		final ModelFactory factory = getFactoryFor(file.getName());
		if (factory == null) {
			return null;
		}
		return new IModelHandler() {
			public IModelLoader getModelLoader() {
				return new IModelLoader() {
					private IDocument document;

					public IStructuredModel createModel() {
						document = new Document();
						return factory.create(document, file.getFullPath().toString());
					}

					public void load(IFile source, IStructuredModel model) throws IOException, CoreException {
						try (InputStream in = source.getContents()) {
							document.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
						}
					}
				};
			}
		};
	}
}
