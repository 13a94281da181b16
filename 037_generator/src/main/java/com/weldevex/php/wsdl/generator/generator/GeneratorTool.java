/*
 * Shows the progress of a WSDL generation run in a text console. The constructor opens the console
 * and keeps its document. start clears the console and sets the started message. writeErrors and
 * the end or failed message then append to that document. start must come first in a run, because
 * it replaces everything already written. A failed insert is logged, not thrown.
 */
package com.weldevex.php.wsdl.generator.generator;

import com.weldevex.php.wsdl.generator.Logger;
import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.console.WsdlGeneratorConsoleFactory;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.console.TextConsole;

public class GeneratorTool {
	private TextConsole	console;

	private IDocument	document;

	public GeneratorTool() {
		WsdlGeneratorConsoleFactory.getInstance().openConsole();
		this.console = WsdlGeneratorConsoleFactory.getInstance()
				.getOrCreateConsole();
		this.document = this.console.getDocument();
	}

	public void start() {
		WsdlGeneratorConsoleFactory.getInstance().openConsole();
		this.console.clearConsole();
		// set replaces the whole document text, unlike the later writers, which append.
		this.document.set(WsdlGeneratorMessages
				.getString("GeneratorTool.Generation_Started_Message")); //$NON-NLS-1$
	}

	public void writeErrors(ArrayList errors) {
		try {
			for (Iterator i = errors.iterator(); i.hasNext();) {
				WsdlError error = (WsdlError) i.next();
				// Replacing zero characters at the current length inserts at the end, so errors
				// appear in list order, one per line. A failure stops the loop and leaves the
				// remaining errors unwritten.
				this.document.replace(this.document.getLength(), 0, error
						.toString()
						+ "\n"); //$NON-NLS-1$
			}
		} catch (BadLocationException e) {
			Logger.logException(e);
		}
	}

	public void writeEndMessage() {
		try {
			this.document.replace(this.document.getLength(), 0,
					WsdlGeneratorMessages.getString("GeneratorTool.Generation_Ended_Message")); //$NON-NLS-1$
		} catch (BadLocationException e) {
			Logger.logException(e);
		}
	}

	public void writeFailedMessage() {
		try {
			this
					.document
					.replace(
							this.document.getLength(),
							0,
							WsdlGeneratorMessages
									.getString("GeneratorTool.Generation_Failed_Message")); //$NON-NLS-1$
		} catch (BadLocationException e) {
			Logger.logException(e);
		}
	}
}
