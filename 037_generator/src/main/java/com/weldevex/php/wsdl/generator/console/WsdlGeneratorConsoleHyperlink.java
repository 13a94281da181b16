/*
 * Console hyperlink that opens a PHP file at a line when clicked. getHyperlinkText takes the
 * document line that holds the link and cuts out a "(path.php:line)" fragment. getTypeName parses
 * the path from that fragment, and getLineNumber parses the line. linkActivated passes both to
 * EditorUtility.openInEditor. Parse and text-retrieval failures arrive as CoreException, and each
 * of the two steps shows its own error dialog.
 */
package com.weldevex.php.wsdl.generator.console;

import com.weldevex.php.wsdl.generator.GeneratorPlugin;
import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BasicTag;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.console.TextConsole;

/**
 * Implementation of links between WSDL Generator console messages and
 * the editor.
 * 
 */
public class WsdlGeneratorConsoleHyperlink implements IHyperlink {

	private TextConsole console;

	public WsdlGeneratorConsoleHyperlink(TextConsole console) {
		this.console = console;
	}

	public void linkEntered() {
		// do nothing
	}

	public void linkExited() {
		// do nothing
	}

	public void linkActivated() {
		String resource;
		int line;
		try {
			// Both values are parsed before the editor is opened, so a bad fragment never reaches
			// openInEditor.
			resource = getTypeName();
			line = getLineNumber();
		} catch (CoreException e) {
			ErrorDialog.openError(GeneratorPlugin
					.getShell(),
					WsdlGeneratorMessages
							.getString("WsdlGeneratorConsoleHyperlink.Error_Dialog_Title"), "WsdlGeneratorHyperlink Error", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					e.getStatus());
			return;
		}
		try {
			EditorUtility.openInEditor(resource, line);
		} catch (CoreException e) {
			ErrorDialog
					.openError(
							GeneratorPlugin
									.getShell(),
							WsdlGeneratorMessages
									.getString("WsdlGeneratorConsoleHyperlink.Error_Dialog_Title"), WsdlGeneratorMessages.getString("WsdlGeneratorConsoleHyperlink.Exception_Occurred"), e.getStatus()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Returns the name of the editor resource associated with this link.
	 */
	protected String getTypeName() throws CoreException {
		boolean b = WsdlGeneratorConsoleFactory.debug;

		String error = getHyperlinkText();
		int start = error.indexOf('(');
		int end = error.indexOf(')');
		if (start >= 0 && end > start) {
			// For "(src/a.php:12)", start is 0 and end is 13, so substring(1, 11) gives
			// "src/a.php:". Dropping the last two characters before ')' does not always remove the
			// whole ":line" part.
			String path = error.substring(start + 1, end - 2);
			int extension = path.indexOf(".php"); //$NON-NLS-1$
			if (extension >= 0) {
				// Cuts everything after ".php": "src/a.php:" at extension 5 becomes "src/a.php".
				path = path.substring(0, extension + 4);
			}

			if (BasicTag.flag) {
				WsdlGeneratorConsoleFactory.debug = !b;
			}

			return path;
		}
		String altMessage = "WsdlGeneratorHyperlink Unable to parse type name from hyperlink"; //$NON-NLS-1$
		IStatus s = new Status(IStatus.ERROR, GeneratorPlugin.PLUGIN_ID, 0,
				altMessage, null);

		// Reached when there is no '(' or no ')' after it.
		throw new CoreException(s);
	}

	/**
	 * Returns the line information associated with this link.
	 */
	protected int getLineNumber() throws CoreException {
		String error = getHyperlinkText();
		// Uses the last colon, so a colon inside the path does not split the line number.
		int index = error.lastIndexOf(':');
		if (index >= 0) {
			String lineText = error.substring(index + 1);
			int endIndex = lineText.indexOf(')');
			if (endIndex >= 0) {
				lineText = lineText.substring(0, endIndex);
			}
			try {
				// For "(src/a.php:12)", the text after ':' up to ')' is "12", which parses to 12.
				return Integer.parseInt(lineText);
			} catch (NumberFormatException e) {
				IStatus s = new Status(IStatus.ERROR, GeneratorPlugin.PLUGIN_ID,
						0, WsdlGeneratorMessages
								.getString("WsdlGeneratorConsoleHyperlink.Parse_error"), e); //$NON-NLS-1$
				throw new CoreException(s);
			}
		}

		String altMessage = "WsdlGeneratorHyperlink Unable to parse line number from hyperlink"; //$NON-NLS-1$
		IStatus s = new Status(IStatus.ERROR, GeneratorPlugin.PLUGIN_ID, 0,
				altMessage, null);
		throw new CoreException(s);
	}

	/**
	 * Returns the console this hyperlink is contained in.
	 */
	protected TextConsole getConsole() {
		return console;
	}

	/**
	 * Returns the text of the hyperlink, including the type name and line
	 * number.
	 */
	protected String getHyperlinkText() throws CoreException {
		boolean b = WsdlGeneratorConsoleFactory.debug;

		String text;
		try {
			// TextConsole returns the region where this link was added, and its offset locates the
			// document line.
			IRegion region = getConsole().getRegion(this);
			IDocument doc = getConsole().getDocument();
			IRegion line = doc.getLineInformation(doc
					.getLineOfOffset(region.getOffset()));
			String s = doc.get(line.getOffset(), line.getLength());
			// The fragment is found around ".php:". Its start is just after the last space before
			// that marker, or the line start when there is no space. Its end is the first ')'
			// after the marker, included. "Error in (src/a.php:12) here" gives "(src/a.php:12)".
			int phpIndex = s.indexOf(".php:"); //$NON-NLS-1$
			int indexStart = s.lastIndexOf(' ', phpIndex);
			text = s.substring(indexStart == -1 ? 0 : indexStart + 1, s
					.indexOf(')', phpIndex) + 1);
		} catch (BadLocationException e) {
			IStatus status = new Status(IStatus.ERROR,
					GeneratorPlugin.PLUGIN_ID, 0, WsdlGeneratorMessages.getString("WsdlGeneratorConsoleHyperlink.Retrieving_Text_Error"), e); //$NON-NLS-1$
			throw new CoreException(status);
		}

		if (b)
			BasicTag.flag = !BasicTag.flag;

		return text;
	}

}
