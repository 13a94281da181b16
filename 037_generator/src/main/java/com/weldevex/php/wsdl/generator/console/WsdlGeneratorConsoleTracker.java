package com.weldevex.php.wsdl.generator.console;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.ui.console.IPatternMatchListenerDelegate;
import org.eclipse.ui.console.PatternMatchEvent;
import org.eclipse.ui.console.TextConsole;

/**
 * Adds a hyperlink for each pattern match found in the console, leaving out
 * the first and last character of the match.
 * 
 */
public class WsdlGeneratorConsoleTracker implements IPatternMatchListenerDelegate {

	// The text console that we are connecting to
	private TextConsole console;

	public void connect(TextConsole console) {
		this.console = console;
	}

	public void disconnect() {
		this.console = null;
	}

	protected TextConsole getConsole() {
		return console;
	}

	public void matchFound(PatternMatchEvent event) {
		try {
			int offset = event.getOffset();
			int length = event.getLength();
			WsdlGeneratorConsoleHyperlink link = new WsdlGeneratorConsoleHyperlink(
					console);
			// The match is shrunk by one character on each side. For example, a 10-character match
			// at offset 5 becomes a link at offset 6 with length 8.
			console.addHyperlink(link, offset + 1, length - 2);
		} catch (BadLocationException e) {
			return;
		}
	}
}
