package com.weldevex.php.debug.internal.ui.breakpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.weldevex.php.debug.core.containers.RemoteFileStorage;
import com.weldevex.php.debug.core.containers.RemoteFileStorageEditorInput;
import com.weldevex.php.debug.core.debugger.AdvancedRemoteDebugger;
import com.weldevex.php.debug.internal.ui.console.AdvancedPHPFileLink;
import com.weldevex.php.debug.ui.presentation.AdvancedPHPModelPresentation;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jface.text.Document;
import org.eclipse.ui.IEditorInput;
import org.junit.jupiter.api.Test;

/**
 * A breakpoint in an editor of a server's file keeps the page it was debugged from, and its
 * editor is that server file's again, in the PHP editor; a console link to a server file that no debug session
 * can send opens nothing.
 */
class RemoteFileBreakpointTest {

	@Test
	void aBreakpointOfAServerFileReopensThatFile() throws Exception {
		RunningPlatform.start();
		RemoteFileStorage storage = new RemoteFileStorage("<?php\necho 1;\n".getBytes(StandardCharsets.UTF_8),
				"/var/www/site/my page.php", "http://127.0.0.1:8080/site/my%20page.php");
		RemoteFileStorageEditorInput input = new RemoteFileStorageEditorInput(storage);
		new AdvancedPHPBreakpointProvider().addBreakpoint(new Document(), input, 2, 0);

		IBreakpoint breakpoint = null;
		// Keeps the last breakpoint the manager returns, taken to be the one just added.
		for (IBreakpoint b : DebugPlugin.getDefault().getBreakpointManager().getBreakpoints("org.eclipse.php.debug.core")) {
			breakpoint = b;
		}
		// A server file has no workspace resource, so the marker is put on the workspace root.
		assertEquals(ResourcesPlugin.getWorkspace().getRoot(), breakpoint.getMarker().getResource());
		assertEquals(2, ((ILineBreakpoint) breakpoint).getLineNumber());
		// The page URL is kept as it was given, still encoded with "%20".
		assertEquals("http://127.0.0.1:8080/site/my%20page.php", breakpoint.getMarker().getAttribute("uriginalURL"));

		AdvancedPHPModelPresentation presentation = new AdvancedPHPModelPresentation();
		IEditorInput reopened = presentation.getEditorInput(breakpoint);
		// The editor input rebuilt from the marker is equal to the one the breakpoint was set in.
		assertEquals(input, reopened);
		assertEquals("org.eclipse.php.editor", presentation.getEditorId(reopened, breakpoint), "as a double-click opens it");
		// The label uses the path's file name, "my page.php", with its space, not the encoded URL.
		assertEquals("my page.php [line: 2]", presentation.getText(breakpoint));
		// Removed together with its marker, so later tests do not find it.
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(breakpoint, true);

		assertThrows(CoreException.class, () -> AdvancedRemoteDebugger.openFileFromServer("/var/www/site/a.php", 1,
				"http://127.0.0.1:8080/site/a.php"), "no debug session to send the file");
		// The link opens nothing without a session and must not throw, although openFileFromServer
		// does.
		new AdvancedPHPFileLink("/var/www/site/a.php", 1, "http://127.0.0.1:8080/site/a.php").linkActivated();
	}
}
