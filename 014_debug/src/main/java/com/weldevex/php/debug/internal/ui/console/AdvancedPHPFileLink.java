/*
 * Console link that opens the named PHP file at the stored line when clicked. It first tries a
 * source module found by file name. If there is none and a URL was supplied, it asks
 * AdvancedRemoteDebugger to fetch the file from the server; otherwise it opens the file as a local
 * file. A CoreException from any of these steps is ignored.
 */
package com.weldevex.php.debug.internal.ui.console;

import com.weldevex.php.debug.core.debugger.AdvancedRemoteDebugger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.debug.ui.console.PHPFileLink;
import org.eclipse.php.internal.ui.util.EditorUtility;

public class AdvancedPHPFileLink extends PHPFileLink {
	private String url;

	public AdvancedPHPFileLink(String fileName, int lineNumber, String url) {
		super(fileName, lineNumber);
		this.url = url;
	}

	public void linkActivated() {
		Object element = findSourceModule(fileName);
		try {
			if (element != null) {
				super.openElementInEditor(element);
			} else if (url != null) {
				AdvancedRemoteDebugger.openFileFromServer(fileName, lineNumber, url);
			} else if (EditorUtility.openLocalFile(fileName, lineNumber) == null) {
				return;
			}
		} catch (CoreException e) {
		}
	}

	public void linkEntered() {

	}

	public void linkExited() {
	}
}
