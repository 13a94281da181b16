/*
 * Stand-in for PDT debug core's line breakpoint (org.eclipse.php.debug.core), which no registry
 * serves: a breakpoint of the PHP debug model on a line of a resource, kept in a marker.
 */
package org.eclipse.php.internal.debug.core.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.LineBreakpoint;

public class PHPLineBreakpoint extends LineBreakpoint {

	public static final String MARKER_ID = "org.eclipse.php.debug.core.PHPConditionalBreakpointMarker"; //$NON-NLS-1$

	/** For the breakpoint manager, which restores a breakpoint from its marker. */
	public PHPLineBreakpoint() {
	}

	/** A breakpoint at the line (1 is the first), given to the breakpoint manager. */
	public PHPLineBreakpoint(IResource resource, int lineNumber, int charStart, int charEnd,
			Map<String, String> attributes) throws CoreException {
		run(getMarkerRule(resource), monitor -> {
			IMarker marker = resource.createMarker(MARKER_ID);
			setMarker(marker);
			Map<String, Object> all = new HashMap<String, Object>(attributes);
			all.put(IBreakpoint.ENABLED, Boolean.TRUE);
			all.put(IBreakpoint.ID, getModelIdentifier());
			all.put(IMarker.LINE_NUMBER, lineNumber);
			if (charStart >= 0) {
				all.put(IMarker.CHAR_START, charStart);
				all.put(IMarker.CHAR_END, charEnd);
			}
			marker.setAttributes(all);
		});
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}

	public String getModelIdentifier() {
		return "org.eclipse.php.debug.core"; //$NON-NLS-1$
	}
}
