/*
 * Watches console output for one prompt pattern and, on a match, asks the user for a reply in a
 * dialog on the display thread. It writes the reply plus the line separator to the process input
 * set by setKeyboardStream, and password mode masks the typed text.
 */
package com.weldevex.php.composer.ui.console;

import com.weldevex.php.composer.internal.ui.ComposerUI;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.IPatternMatchListener;
import org.eclipse.ui.console.PatternMatchEvent;
import org.eclipse.ui.console.TextConsole;

public class UserInputPatternMatcher implements IPatternMatchListener {

	private String pattern;
	private OutputStreamWriter keyboardStreamWriter;
	private boolean password = false;
	private String newLine;

	public UserInputPatternMatcher(String pattern, boolean password) {
		this.pattern = pattern;
		this.password = password;
		newLine = System.getProperty("line.separator"); //$NON-NLS-1$
	}

	public void disconnect() {
	}

	public void connect(TextConsole textConsole) {
	}

	public void matchFound(PatternMatchEvent event) {
		// Without a target stream there is nowhere to send the answer, so no dialog is shown.
		if (keyboardStreamWriter == null) {
			return;
		}
		// asyncExec keeps the console's matching thread from waiting on the modal dialog.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				final InputDialog dialog = new InputDialog(getParentShell(), Messages.UserInputPatternMatcher_InputDialogTitle, pattern, null, null) {
					protected int getInputTextStyle() {
						if (password)
							return super.getInputTextStyle() | SWT.PASSWORD;
						else
							return super.getInputTextStyle();
					}

				};
				// On cancel nothing is written, so the process keeps waiting at its prompt.
				if (dialog.open() == InputDialog.OK) {
					try {
						keyboardStreamWriter.write(dialog.getValue() + newLine);
						keyboardStreamWriter.flush();
					} catch (IOException e) {
						ComposerUI.logError(e);
					}
				}
			}
		});
	}

	private Shell getParentShell() {
		IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (win == null) {
			return null;
		}
		if (win.getShell() == null) {
			return null;
		}
		return win.getShell();
	}

	public String getPattern() {
		return pattern;
	}

	/**
	 * No regex flags, so the pattern matches case-sensitively.
	 */
	public int getCompilerFlags() {
		return 0;
	}

	public String getLineQualifier() {
		return null;
	}

	public void setKeyboardStream(OutputStream outputStream) {
		// Each call replaces the writer, which encodes with the platform default charset.
		this.keyboardStreamWriter = new OutputStreamWriter(outputStream);
	}
}
