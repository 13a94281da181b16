/*
 * Stand-in for the WST HTML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.html.core.internal.modelhandler;

import org.eclipse.core.filebuffers.IDocumentFactory;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.html.core.internal.parser.HTMLSourceParser;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;
import org.eclipse.wst.sse.core.internal.text.rules.StructuredTextPartitionerForMarkup;
import org.eclipse.wst.sse.core.internal.modelhandler.ModelHandlerRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.xml.core.internal.document.DOMModelImpl;

/**
 * Makes the DOM models of HTML files (registered for "html" and "htm" at the model handler point).
 * The text is read as XHTML: markup that is not well-formed XML ends the model where it stands.
 */
public class ModelHandlerForHTML implements ModelHandlerRegistry.ModelFactory, IDocumentFactory {

	/** The structured document of an HTML file (registered for the file buffers' document creation). */
	public IDocument createDocument() {
		IDocument document = new BasicStructuredDocument(new HTMLSourceParser());
		StructuredTextPartitionerForMarkup.install(document, false);
		return document;
	}

	public IStructuredModel create(IDocument document, String baseLocation) {
		return new DOMModelImpl(document, baseLocation);
	}
}
