/*
 * Stand-in for the JavaScript Development Tools web UI (JavaScript in HTML), which no registry
 * serves: only the members this project calls.
 */
package org.eclipse.wst.jsdt.web.ui.internal.autoedit;

import org.eclipse.jface.text.DefaultIndentLineAutoEditStrategy;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;

/**
 * The auto-edit of script regions in HTML: runs the JavaScript strategies in turn on each command.
 * Here the JavaScript strategies are the platform's keeping of the line's indent on a new line.
 */
public class AutoEditStrategyForJs implements IAutoEditStrategy {

	public void customizeDocumentCommand(IDocument document, DocumentCommand command) {
		for (IAutoEditStrategy strategy : getAutoEditStrategies(document)) {
			strategy.customizeDocumentCommand(document, command);
		}
	}

	public IAutoEditStrategy[] getAutoEditStrategies(IDocument document) {
		return new IAutoEditStrategy[] { new DefaultIndentLineAutoEditStrategy() };
	}
}
