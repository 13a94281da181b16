/*
 * Implements the projection and text-input listener callbacks with empty bodies, so registering an
 * instance changes nothing about folding or input handling.
 */
package com.weldevex.php.ui.editor.javascript;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextInputListener;
import org.eclipse.jface.text.source.projection.IProjectionListener;

public class StructuredTextFoldingProviderCompositeForHTML implements IProjectionListener, ITextInputListener {
	public void projectionDisabled() {		;
	}

	public void projectionEnabled() {		;
	}

	public void inputDocumentAboutToBeChanged(IDocument oldInput, IDocument newInput) {
		
	}

	public void inputDocumentChanged(IDocument oldInput, IDocument newInput) {
	}
}
