/*
 * Pairs a marker type with its attribute map, stored by reference as given, so
 * PHPCoreUtils.restoreMarkers can later create markers from the pair.
 */
package com.weldevex.php.core;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

public class MarkerInfo {

	private Map attributes = null;
	private String type = null;

	/**
	 * Reads the type and attributes once from the live marker.
	 */
	public MarkerInfo(IMarker marker) throws CoreException {
		this(marker.getType(), marker.getAttributes());
	}

	public MarkerInfo(String type, Map attributes) {
		this.type = type;
		this.attributes = attributes;
	}
	
	
	public Map getAttributes() {
		return attributes;
	}
	
	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

}
