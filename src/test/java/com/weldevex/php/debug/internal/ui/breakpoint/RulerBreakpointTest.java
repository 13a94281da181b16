package com.weldevex.php.debug.internal.ui.breakpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.testing.Editors;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * A double-click on the PHP editor's ruler sets a breakpoint on its line through the provider registered for
 * PHP files, shown as in the Breakpoints view; a second one on that line takes it away.
 */
class RulerBreakpointTest {

	@Test
	void aDoubleClickOnTheRulerTogglesABreakpoint() throws Exception {
		RunningPlatform.inWorkbench(window -> {
			IProject project = PhpProjects.create("breakpoints");
			ITextViewer viewer = Editors.open(window, project, "index.php", "<?php\n$a = 1;\necho $a;\n");
			IFile file = project.getFile("index.php");
			Control ruler = ((Composite) window.getActivePage().getActiveEditor().getAdapter(IVerticalRulerInfo.class)
					.getControl()).getChildren()[0];
			Event click = new Event();
			click.button = 1;
			// getLinePixel(2) is the top of the third line, counting from 0, and +2 puts the click
			// inside it, hence "line: 3".
			click.y = viewer.getTextWidget().getLinePixel(2) + 2;
			// Sent as a real double-click arrives: a mouse down, then the double-click.
			ruler.notifyListeners(SWT.MouseDown, click);
			ruler.notifyListeners(SWT.MouseDoubleClick, click);

			IBreakpoint breakpoint = DebugPlugin.getDefault().getBreakpointManager()
					.getBreakpoint(file.findMarkers(IBreakpoint.BREAKPOINT_MARKER, true, IResource.DEPTH_ZERO)[0]);
			assertEquals("index.php [line: 3]", DebugUITools.newDebugModelPresentation().getText(breakpoint));
			ruler.notifyListeners(SWT.MouseDown, click);
			ruler.notifyListeners(SWT.MouseDoubleClick, click);
			// The second double-click on the same line removes the breakpoint and its marker.
			assertEquals(0, file.findMarkers(IBreakpoint.BREAKPOINT_MARKER, true, IResource.DEPTH_ZERO).length);
		});
	}
}
