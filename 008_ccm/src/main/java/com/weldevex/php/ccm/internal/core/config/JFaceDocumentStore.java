package com.weldevex.php.ccm.internal.core.config;

import java.io.StringWriter;

import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.text.IDocument;

/**
 * Writes the serialized config into a text document, such as an editor's.
 */
public class JFaceDocumentStore implements DocumentStore {

	private IDocument document;
	private StringWriter text;

	public JFaceDocumentStore(IDocument document) {
		this.document = document;
	}

	@Override
	public StreamResult getOutput() {
		text = new StringWriter();
		return new StreamResult(text);
	}

	@Override
	public void write() {
		// Set only on a real change, so saving an unchanged model fires no document change.
		if (!text.toString().equals(document.get())) {
			document.set(text.toString());
		}
	}
}
