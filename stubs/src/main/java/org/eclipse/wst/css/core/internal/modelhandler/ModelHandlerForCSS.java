/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.modelhandler;

import org.eclipse.core.filebuffers.IDocumentFactory;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.css.core.internal.parser.CSSSourceParser;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;
import org.eclipse.wst.sse.core.internal.text.rules.StructuredTextPartitionerForMarkup;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.eclipse.wst.sse.core.internal.modelhandler.ModelHandlerRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * Makes the CSS models of style sheet files (registered for "css" at the model handler point), and
 * their documents (registered for the file buffers' document creation), one style partition each.
 */
public class ModelHandlerForCSS implements ModelHandlerRegistry.ModelFactory, IDocumentFactory {

	public IDocument createDocument() {
		IDocument document = new BasicStructuredDocument(new CSSSourceParser());
		StructuredTextPartitionerForMarkup.install(document, true);
		return document;
	}

	public IStructuredModel create(IDocument document, String baseLocation) {
		return new CSSModelImpl(document, baseLocation);
	}
}
