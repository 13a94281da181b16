package com.weldevex.php.core;

import com.weldevex.php.utils.Logger;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.internal.core.BreakpointManager;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class PHPCoreUtils {

	private static final String CONDITIONAL_BREAKPOINT_MARKER = "org.eclipse.php.debug.core.PHPConditionalBreakpointMarker";

	/**
	 * Retrieves all markers from the given resource.
	 * 
	 * @param resource
	 *            the resource to retrieve its markers
	 * @return array with all the given resource markers
	 */
	public static final IMarker[] getMarkers(IResource resource) {
		// A null resource gives an empty array, so callers never get null.
		if (resource == null) {
			return new IMarker[0];
		}
		IMarker[] markers = null;
		try {
			// A null type with infinite depth returns markers of every type on the resource and
			// all its descendants.
			markers = resource.findMarkers(null, true,
					IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			// On failure the error is logged and an empty array is returned instead of
			// propagating.
			Logger.logException(new StringBuilder(String.valueOf(CoreMessages.PHPCoreUtils_1)).append(resource).toString(), e);
			markers = new IMarker[0];
		}
		return markers;
	}

	/**
	 * Recreate markers on the specified resource
	 * 
	 * @param resource
	 *            resource to recreate the markers on
	 * @param markers
	 *            array of markers to recreate on this resource
	 * @throws CoreException
	 */
	public static final void recreateMarkers(IResource resource,
			IMarker[] markers) throws CoreException {
		IBreakpointManager ibm = DebugPlugin.getDefault()
				.getBreakpointManager();
		for (IMarker m : markers) {
			String type = MarkerUtilities.getMarkerType(m);
			if (type != null) {
				// Conditional breakpoints go through the breakpoint manager so the registered
				// breakpoint moves to the new marker instead of keeping the deleted one.
				if (type.equals(CONDITIONAL_BREAKPOINT_MARKER)) {
					// this is a condition breakpoint, re-create it in the new
					// place
					IBreakpoint ip = ibm.getBreakpoint(m);
					IMarker nm = resource.createMarker(type);
					// Attributes are copied before removeBreakpoint with delete set to true,
					// because that call deletes the breakpoint's old marker.
					nm.setAttributes(ip.getMarker().getAttributes());
					ibm.removeBreakpoint(ip, true);
					ip.setMarker(nm);
					ibm.addBreakpoint(ip);
				} else {
					// create marker on the same location
					MarkerUtilities.createMarker(resource, m.getAttributes(),
							type);
				}
			}
			// The source marker is deleted in every case, so markers with no type are dropped and
			// not recreated.
			m.delete();
		}
	}

	/**
	 * Restores a marker information into a specified resource
	 * 
	 * @param resource
	 * @param markerInfos
	 * @throws CoreException
	 */
	public static final void restoreMarkers(
			IResource resource, List<MarkerInfo> markerInfos) throws CoreException {
		// The internal BreakpointManager is needed for createBreakpoint(IMarker).
		BreakpointManager ibm = (BreakpointManager) DebugPlugin.getDefault()
				.getBreakpointManager();
		for (MarkerInfo mi : markerInfos) {
			String type = mi.getType();
			// Unlike recreateMarkers, the type is not checked for null here.
			if (type.equals(CONDITIONAL_BREAKPOINT_MARKER)) {
				// this is a condition breakpoint, re-create it in the new
				// place
				IMarker nm = resource.createMarker(type);
				nm.setAttributes(mi.getAttributes());
				ibm.addBreakpoint(ibm.createBreakpoint(nm));
			} else {
				// create marker on the same location
				MarkerUtilities.createMarker(resource,
						mi.getAttributes(), mi.getType());
			}
		}
	}

}
