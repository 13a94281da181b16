/*
 * Routes Composer and Cordova command output into a single Eclipse message console, which the
 * synchronized getInstance creates once. log splits text into lines, drops blank ones, and prints
 * Downloading: progress in dark green and the rest in blue, while logError prints text unchanged
 * in red. The prompt matchers registered in init can answer the running process only after
 * updateOutputStream hands them its input stream.
 */
package com.weldevex.php.composer.ui.console;

import com.weldevex.php.composer.core.ILogDevice;
import com.weldevex.php.composer.core.utils.EnvironmentUtils;

import java.io.OutputStream;
import java.util.Scanner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * The console of the Composer runs, and of the Cordova command line runs of mobile projects (it is
 * their log device too).
 */
public class EclipseConsoleLog implements ILogDevice, com.weldevex.php.ccm.core.cmd.ILogDevice {

	/**
	 * Separator that log splits on; Scanner treats it as a regular expression, which works for CR
	 * and LF.
	 */
	private static final String DELIMITER = EnvironmentUtils.isMacOSX() ? System.getProperty("line.separator") : "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$

	private MessageConsoleStream stream;
	private MessageConsoleStream successStream;
	private MessageConsoleStream errorStream;
	private MessageConsole console;
	private UserInputPatternMatcher userInputMatcher;
	private UserInputPatternMatcher passwordInputMatcher;
	private UserInputPatternMatcher questionMatcher;

	/**
	 * Whether the previous log call ended with DELIMITER; it starts true, so a lone delimiter as
	 * the first call prints a blank line.
	 */
	private boolean endsWithDelimiter = true;

	private static EclipseConsoleLog instance;

	private EclipseConsoleLog() {
	}

	/**
	 * The instance field is set only after init finishes, so callers never receive a console
	 * without streams, and a failing init is tried again on the next call.
	 */
	public static synchronized EclipseConsoleLog getInstance() {
		if (instance == null) {
			EclipseConsoleLog log = new EclipseConsoleLog();
			log.init();
			instance = log;
		}
		return instance;
	}

	public void clear() {
		console.clearConsole();
	}

	public synchronized void log(String output) {
		console.activate();

		// a lone delimiter following a line that already ended with one is printed as-is
		if (output.equals(DELIMITER) && endsWithDelimiter) {
			stream.print(DELIMITER);
			endsWithDelimiter = true;
			return;
		}
		// Consecutive delimiters yield empty tokens that the blank check below skips, so for
		// "a\r\n\r\nb" only a and b are printed; blank lines survive only through the
		// lone-delimiter case above.
		endsWithDelimiter = output.endsWith(DELIMITER);

		Scanner scanner = new Scanner(output);
		scanner.useDelimiter(DELIMITER);
		while (scanner.hasNext()) {
			String line = scanner.next();
			if (line.trim().startsWith("Downloading:")) { //$NON-NLS-1$
				// Progress output redraws itself with backspaces, so splitting on them prints each
				// redraw as its own green line.
				String[] parts = line.split("\b"); //$NON-NLS-1$
				for (String part : parts) {
					if (!part.trim().isEmpty()) successStream.println(part);
				}
				continue;
			}
			if (!line.isEmpty() && !line.trim().isEmpty())
				stream.println(line.replaceAll("\b+", "")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		scanner.close();
	}

	public synchronized void logError(String output) {
		console.activate();

		errorStream.print(output);
	}

	private void init() {
		console = new MessageConsole(Messages.EclipseConsoleLog_ConsoleName, null);
		ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
		stream = console.newMessageStream();
		setDefaultColor(stream);
		successStream = console.newMessageStream();
		setColor(successStream, SWT.COLOR_DARK_GREEN);
		errorStream = console.newMessageStream();
		setColor(errorStream, SWT.COLOR_RED);
		userInputMatcher = new UserInputPatternMatcher("Username:", false); //$NON-NLS-1$
		passwordInputMatcher = new UserInputPatternMatcher("Password:", true); //$NON-NLS-1$
		questionMatcher = new UserInputPatternMatcher("(yes/no)", false); //$NON-NLS-1$

		console.addPatternMatchListener(userInputMatcher);
		console.addPatternMatchListener(passwordInputMatcher);
		console.addPatternMatchListener(questionMatcher);
	}

	private void setDefaultColor(final MessageConsoleStream s) {
		setColor(s, SWT.COLOR_BLUE);
	}

	private void setColor(final MessageConsoleStream s, final int color) {
		// Colors are set on the display thread, and syncExec blocks until that is done, so all
		// streams are colored before init returns.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				s.setColor(Display.getDefault().getSystemColor(color));
			}
		});
	}

	/**
	 * All three matchers share this stream; before the first call they ignore matches and open no
	 * dialog.
	 */
	public void updateOutputStream(OutputStream outputStream) {
		userInputMatcher.setKeyboardStream(outputStream);
		passwordInputMatcher.setKeyboardStream(outputStream);
		questionMatcher.setKeyboardStream(outputStream);
	}

}
