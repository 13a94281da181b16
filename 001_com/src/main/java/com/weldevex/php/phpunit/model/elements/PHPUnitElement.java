/*
 * Base of every node in the PHPUnit result model: it holds a source location, a filtered mark and
 * a parent link. When a message map is given, the constructor reads the location from it and
 * converts the reported file to a local path through the debug target's remote debugger. The
 * string each subclass builds in toString is hashed into the element's id.
 */
package com.weldevex.php.phpunit.model.elements;

import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;

import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.debugger.RemoteDebugger;
import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public abstract class PHPUnitElement {

	protected static final String fileLineSeparator = ":";

	protected static final String messageSeparator = "!";

	protected static final String nameSeparator = "$";

	protected String file = "";

	protected String localFile = "";

	protected boolean filtered = false;

	protected int line = 0;

	protected PHPUnitElement parent;

	protected int cachedId = 0;

	public static boolean toggled = false;

	public PHPUnitElement(Map map, PHPUnitElement parent,
			PHPDebugTarget target) {
		super();

		if (map == null) {
			file = "";
			line = 0;
		} else {
			parseLocation(map, target);
		}

		if (parent != null) {
			setParent(parent);
		}
	}

	public void setParent(PHPUnitElement parent) {
		this.parent = parent;
	}

	public String getFile() {
		return file;
	}

	public String getLocalFile() {
		return localFile;
	}
	
	public int getLine() {
		return line;
	}

	public PHPUnitElement getParent() {
		return parent;
	}

	public int getId() {

		// Zero means not yet computed, so an element whose string hashes to zero recomputes on
		// each call; any other value is kept from then on.
		if (cachedId == 0) {
			computeId();
		}

		return cachedId;
	}

	public boolean isFiltered() {
		return filtered;
	}

	private void parseLocation(Map map, PHPDebugTarget target) {

		// A file key makes a target and a line value required: the target is dereferenced, and the
		// line goes through Integer.parseInt, which throws NumberFormatException if it is missing
		// or not numeric.
		if (((String) map.get(PHPUnitMessageParser.fileKey)) != null) {
			file = (String) map.get(PHPUnitMessageParser.fileKey);
			PHPDebugTarget target2 = target;
			RemoteDebugger remoteDebugger = (RemoteDebugger) target2
					.getRemoteDebugger();
			localFile = remoteDebugger.convertToLocalFilename(file, null, null);
			// When the remote debugger cannot map the path, the reported path is used as the local
			// one.
			if (localFile == null) {
				localFile = file;
			}
			line = Integer.parseInt((String) map
					.get(PHPUnitMessageParser.lineKey));
		}

		// Only the key's presence matters; any non-null value marks the element filtered.
		if (((String) map.get(PHPUnitMessageParser.filteredKey)) != null) {
			filtered = true;
		}
	}

	protected void computeId() {
		cachedId = toString().hashCode();
	}
}
