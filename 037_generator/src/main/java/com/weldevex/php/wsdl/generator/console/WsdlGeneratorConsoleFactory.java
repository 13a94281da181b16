/*
 * Holds one shared WSDL generator console and registers it with the Eclipse console manager.
 * getOrCreateConsole builds it lazily and loads its saved text. showConsole adds it to the manager
 * only when it is not already registered, then shows it. The removal listener saves the text and
 * clears the field, so the next request builds a fresh console.
 */
package com.weldevex.php.wsdl.generator.console;

import com.weldevex.php.wsdl.generator.Logger;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.console.IConsoleListener;
import org.eclipse.ui.console.IConsoleManager;

/**
 * Factory class to embed accesses to the WSDL Generator console.
 * 
 */
public class WsdlGeneratorConsoleFactory implements IConsoleFactory {

	private IConsoleManager consoleManager = null;

	/**
	 * Package-private and shared with the removal listener, which sets it to null.
	 */
	WsdlGeneratorConsole console = null;
	private static WsdlGeneratorConsoleFactory instance = null;

	/**
	 * Use getInstance; the console view makes its own instance, which opens the shared one. Without
	 * the console plugin, consoleManager stays null
	 * and no removal listener is registered.
	 */
	public WsdlGeneratorConsoleFactory() {
		ConsolePlugin consolePlugin = ConsolePlugin.getDefault();
		if (consolePlugin == null) {
			return;
		}
		consoleManager = consolePlugin.getConsoleManager();
		consoleManager.addConsoleListener(new IConsoleListener() {

			public void consolesAdded(IConsole[] consoles) {
			}

			public void consolesRemoved(IConsole[] consoles) {
				boolean f = debug;

				// with the flag set the first console is checked before the bounds check
				boolean b = !f;
				int i = 0;
				while (true) {
					if (b) {
						if (i >= consoles.length)
							return;
						b = false;
						continue;
					}

					// Only removal of this factory's own console counts; other consoles in the
					// event are ignored.
					if (consoles[i] == console) {
						console.saveContent();
						console = null;
					}
					i++;
					b = true;
				}
			}
		});
	}

	public static boolean debug = false;

	/**
	 * The first call creates the instance and every later call returns it, so all callers share
	 * one console field.
	 */
	public static WsdlGeneratorConsoleFactory getInstance() {
		if (instance == null) {
			instance = new WsdlGeneratorConsoleFactory();
		}
		return instance;
	}

	public void openConsole() {
		// Delegates to the shared instance rather than this one, so a factory created by the
		// console view still uses the shared console.
		getInstance().showConsole();
	}

	public void showConsole() {
		getOrCreateConsole();
		if (console != null) {
			IConsole[] consoles = consoleManager.getConsoles();
			boolean exists = false;
			for (int i = 0; i < consoles.length; i++) {
				if (console == consoles[i]) {
					exists = true;
				}
			}
			// Prevents registering the same console twice with the manager.
			if (!exists) {
				consoleManager.addConsoles(new IConsole[] { console });
			}
			consoleManager.showConsoleView(console);
		}
	}

	public void hideConsole() {
		if (console != null) {
			// The manager notifies the listener registered in the constructor, which saves the
			// text and clears console.
			consoleManager.removeConsoles(new IConsole[] { console });
		}
	}

	public WsdlGeneratorConsole getOrCreateConsole() {
		if (console == null) {
			try {
				console = new WsdlGeneratorConsole();
				console.loadContent();
			} catch (RuntimeException e) {
				Logger.logCode(Status.ERROR, "Errors occurred starting the Wsdl Generator console", e); //$NON-NLS-1$
			}
		}
		return console;
	}

	public void destroyConsole() {
		if (console != null) {
			console.shutdown();
		}
	}

}
