package com.weldevex.php.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.php.internal.debug.core.model.PHPLineBreakpoint;
import org.junit.jupiter.api.Test;

/**
 * Markers move from one file to another (a PHP breakpoint's with its breakpoint), and are made again
 * from their kept type and attributes.
 */
public class PHPCoreUtilsTest {

	@Test
	void markersMoveToAnotherFile() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("markerMoves");
		// A project left by an interrupted run is reused; the finally block deletes it.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile from = file(project, "from.php");
		IFile to = file(project, "to.php");
		try {
			IMarker marker = from.createMarker(IMarker.PROBLEM);
			marker.setAttributes(Map.of(IMarker.MESSAGE, "kept", IMarker.LINE_NUMBER, 3));

			// recreateMarkers moves rather than copies: the source file keeps none.
			PHPCoreUtils.recreateMarkers(to, PHPCoreUtils.getMarkers(from));
			assertEquals(0, PHPCoreUtils.getMarkers(from).length);
			IMarker[] moved = PHPCoreUtils.getMarkers(to);
			assertEquals(1, moved.length);
			assertEquals("kept", moved[0].getAttribute(IMarker.MESSAGE));
			assertEquals(3, moved[0].getAttribute(IMarker.LINE_NUMBER, 0));

			PHPCoreUtils.restoreMarkers(from, List.of(new MarkerInfo(moved[0])));
			assertEquals("kept", PHPCoreUtils.getMarkers(from)[0].getAttribute(IMarker.MESSAGE));
			// A null file gives an empty array, not an exception.
			assertEquals(0, PHPCoreUtils.getMarkers(null).length);

			// a PHP breakpoint moves with its marker and stays the breakpoint manager's
			IBreakpoint breakpoint = new PHPLineBreakpoint(to, 1, -1, -1, Map.of());
			// The breakpoint's marker was made on "to". Moving it must keep the same breakpoint
			// registered under its new marker.
			PHPCoreUtils.recreateMarkers(from, to.findMarkers(PHPLineBreakpoint.MARKER_ID, false, 0));
			assertEquals(from, breakpoint.getMarker().getResource());
			assertEquals(breakpoint, DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(breakpoint.getMarker()));
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(breakpoint, true);
		} finally {
			project.delete(true, null);
		}
	}

	private static IFile file(IProject project, String name) throws Exception {
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream("<?php\n".getBytes()), true, null);
		return file;
	}
}
