package com.weldevex.php.wsdl.generator.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.console.PatternMatchEvent;
import org.junit.jupiter.api.Test;

/**
 * The WSDL generator console: made by the factory the console view makes, it links each file
 * place of its messages to the file's line, and keeps its text for the next session.
 */
public class WsdlGeneratorConsoleTest {

	@Test
	void linksFilePlacesAndKeepsItsText() throws Exception {
		RunningPlatform.start();
		// The first factory is only a fallback. The loop keeps the factory whose class is
		// WsdlGeneratorConsoleFactory, and the cast below fails if there is none.
		IConfigurationElement factory = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.console.consoleFactories")[0];
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.console.consoleFactories")) {
			factory = element.getAttribute("class").equals(WsdlGeneratorConsoleFactory.class.getName()) ? element : factory;
		}
		((WsdlGeneratorConsoleFactory) factory.createExecutableExtension("class")).openConsole();
		WsdlGeneratorConsole console = WsdlGeneratorConsoleFactory.getInstance().getOrCreateConsole();
		assertTrue(List.of(ConsolePlugin.getDefault().getConsoleManager().getConsoles()).contains(console));

		String text = "Warning: Unknown type of parameter - f() $x (/p/a.php:12)\nError: Unknown class - C (/p/b.php:x)\n";
		console.getDocument().set(text);
		WsdlGeneratorConsoleTracker tracker = new WsdlGeneratorConsoleTracker();
		tracker.connect(console);
		// An event covers the whole "(path:line)" text, parentheses included. The link region
		// starts one character later, at the path, which is where the loop below looks.
		tracker.matchFound(new PatternMatchEvent(console, text.indexOf("(/p/a"), "(/p/a.php:12)".length()));
		tracker.matchFound(new PatternMatchEvent(console, text.indexOf("(/p/b"), "(/p/b.php:x)".length()));
		WsdlGeneratorConsoleHyperlink a = null;
		WsdlGeneratorConsoleHyperlink b = null;
		for (IHyperlink link : console.getHyperlinks()) {
			int offset = console.getRegion(link).getOffset();
			a = offset == text.indexOf("/p/a.php") ? (WsdlGeneratorConsoleHyperlink) link : a;
			b = offset == text.indexOf("/p/b.php") ? (WsdlGeneratorConsoleHyperlink) link : b;
		}
		assertEquals("/p/a.php", a.getTypeName());
		assertEquals(12, a.getLineNumber());
		// "x" is not a number, so the link is still made, but asking for its line throws.
		assertThrows(CoreException.class, b::getLineNumber);

		console.saveContent();
		// A new console stands for the next session and loads what saveContent wrote.
		WsdlGeneratorConsole next = new WsdlGeneratorConsole();
		next.loadContent();
		assertEquals(text, next.getDocument().get());
	}
}
