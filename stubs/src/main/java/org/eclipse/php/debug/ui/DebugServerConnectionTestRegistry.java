/*
 * Stand-in for PDT debug UI's connection tests (org.eclipse.php.debug.ui), which no registry serves:
 * the tests registered at org.eclipse.php.debug.ui.debugServerConnectionTest
 * (<test id="..." debuggerId="..." class="..."/>).
 */
package org.eclipse.php.debug.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.php.internal.debug.ui.Logger;

public class DebugServerConnectionTestRegistry {

	/** A new instance of each test registered for the debugger. */
	public static IDebugServerConnectionTest[] getTests(String debuggerId) {
		List<IDebugServerConnectionTest> tests = new ArrayList<IDebugServerConnectionTest>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.php.debug.ui.debugServerConnectionTest")) { //$NON-NLS-1$
			if (debuggerId.equals(element.getAttribute("debuggerId"))) { //$NON-NLS-1$
				try {
					tests.add((IDebugServerConnectionTest) element.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException e) {
					Logger.logException(e);
				}
			}
		}
		return tests.toArray(new IDebugServerConnectionTest[tests.size()]);
	}
}
