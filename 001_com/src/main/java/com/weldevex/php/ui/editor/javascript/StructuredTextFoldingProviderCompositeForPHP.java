/*
 * Projection listener that passes projection enable and disable events on to a
 * DefaultJavaFoldingStructureProvider it creates with each instance; both text-input callbacks do
 * nothing.
 */
package com.weldevex.php.ui.editor.javascript;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextInputListener;
import org.eclipse.jface.text.source.projection.IProjectionListener;
import org.eclipse.php.internal.ui.folding.StructuredTextFoldingProviderPHP;

public class StructuredTextFoldingProviderCompositeForPHP implements IProjectionListener, ITextInputListener {
	private StructuredTextFoldingProviderPHP			phpFoldingProvider;
	/**
	 * Created with the instance and never reassigned in this class, so the forwarding methods
	 * always have a provider to call.
	 */
	private DefaultJavaFoldingStructureProvider  javaFoldingProvider = new DefaultJavaFoldingStructureProvider();
	
	// related to input settings
	public void inputDocumentAboutToBeChanged(IDocument oldInput, IDocument newInput) {
	}

	public void inputDocumentChanged(IDocument oldInput, IDocument newInput) {
	}

	// related to projection mode toggling
	public void projectionDisabled() {
		javaFoldingProvider.handleProjectionDisabled();
	}
	
	public void projectionEnabled() {
		javaFoldingProvider.handleProjectionEnabled();
	}
}
