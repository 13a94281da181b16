/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves: makes the
 * structured documents of PHP files (registered for the file buffers' document creation) and their
 * models (registered at org.eclipse.wst.sse.core.modelHandler).
 */
package org.eclipse.php.internal.core.documentModel;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.filebuffers.IDocumentFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.internal.core.Logger;
import org.eclipse.php.internal.core.documentModel.parser.PhpRegionParser;
import org.eclipse.wst.sse.core.internal.modelhandler.ModelHandlerRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;
import org.eclipse.wst.sse.core.internal.text.rules.StructuredTextPartitionerForMarkup;

public class PHPDocumentLoader implements IDocumentFactory, ModelHandlerRegistry.ModelFactory {

	public IDocument createDocument() {
		IDocument document = new BasicStructuredDocument(new PhpRegionParser());
		StructuredTextPartitionerForMarkup.install(document, false);
		return document;
	}

	public IStructuredModel create(IDocument document, String baseLocation) {
		return createModel(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(baseLocation)), document);
	}

	public IStructuredModel createModel(IFile file, IDocument document) {
		if (document instanceof IStructuredDocument) {
			return new DOMModelForPHP(file, (IStructuredDocument) document);
		}
		String text = ""; //$NON-NLS-1$
		try (InputStream in = file.getContents(true)) {
			text = new String(in.readAllBytes(), file.getCharset());
		} catch (IOException | CoreException e) {
			Logger.logException(e);
		}
		return new DOMModelForPHP(file, new BasicStructuredDocument(new PhpRegionParser(), text));
	}
}
