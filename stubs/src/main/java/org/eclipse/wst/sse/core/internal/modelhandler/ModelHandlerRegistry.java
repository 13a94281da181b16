/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.modelhandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.ltk.modelhandler.IModelHandler;
import org.eclipse.wst.sse.core.internal.provisional.IModelLoader;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;

/**
 * The model handlers of structured files by file extension. A handler comes from a model factory
 * that a structured model plug-in registers at the modelHandler extension point (CSS: "css"); a file
 * of no registered kind has none.
 */
public class ModelHandlerRegistry {

	/** Makes the model of a document's text; baseLocation is the file's workspace path, or null. */
	public interface ModelFactory {
		IStructuredModel create(IDocument document, String baseLocation);
	}

	private static final String POINT = "org.eclipse.wst.sse.core.modelHandler"; //$NON-NLS-1$

	private static final ModelHandlerRegistry INSTANCE = new ModelHandlerRegistry();

	private final Map<String, ModelFactory> factories = new HashMap<String, ModelFactory>();

	public static ModelHandlerRegistry getInstance() {
		return INSTANCE;
	}

	/** The factory of the file's kind, or null. */
	public ModelFactory getFactoryFor(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		// Matched by file-name extension here, unlike SSE, which picks the handler by the file's
		// content type.
		String extension = fileName.substring(dot + 1).toLowerCase();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (!factories.containsKey(extension) && registry != null) {
			for (IConfigurationElement element : registry.getConfigurationElementsFor(POINT)) {
				if (Arrays.asList(element.getAttribute("extensions").split(",")).contains(extension)) { //$NON-NLS-1$ //$NON-NLS-2$
					try {
						factories.put(extension, (ModelFactory) element.createExecutableExtension("class")); //$NON-NLS-1$
					} catch (CoreException e) {
						Platform.getLog(ModelHandlerRegistry.class).log(e.getStatus());
					}
				}
			}
		}
		return factories.get(extension);
	}

	/** The handler of the file's kind, or null. */
	public IModelHandler getHandlerFor(final IFile file) {
		final ModelFactory factory = getFactoryFor(file.getName());
		if (factory == null) {
			return null;
		}
		// one loader: a model is made by one call and filled by another
		final IModelLoader loader = new IModelLoader() {
			private IDocument document;

			public IStructuredModel createModel() {
				document = new BasicStructuredDocument(null);
				return factory.create(document, file.getFullPath().toString());
			}

			public void load(IFile source, IStructuredModel model) throws IOException, CoreException {
				try (InputStream in = source.getContents()) {
					// Always read as UTF-8 here, unlike SSE, which detects the file's encoding.
					document.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		};
		return () -> loader;
	}
}
