/*
 * Base for messages attached to a test, such as exceptions and warnings. It stores the message
 * text and, when the map holds a non-empty trace, builds one frame per entry in key order.
 */
package com.weldevex.php.phpunit.model.elements;

import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

/**
 * Basic element for defining a events associated with tests (e.g. exception, warning, ...).
 * 
 */
public abstract class PHPUnitTestEvent extends PHPUnitElement {

	protected String message;
	protected List<PHPUnitTraceFrame> traceFrames;
	public static int eventCounter = 0;

	public PHPUnitTestEvent(Map eventMap, PHPUnitElement parent,
			PHPDebugTarget target) {
		// eventMap must not be null: the base constructor accepts null, but the next line reads
		// from it.
		super(eventMap, parent, target);
		message = (String) eventMap.get(PHPUnitMessageParser.messageKey);

		// add trace, if exists
		Map traceFramesInfo = (Map) eventMap
				.get(PHPUnitMessageParser.traceKey);
		if (traceFramesInfo != null && !traceFramesInfo.isEmpty()) {
			traceFrames = new ArrayList(traceFramesInfo.size());
		} else {
			// With no trace, traceFrames stays null rather than empty.
			return;
		}

		int traceIndex = 0;
		// Frames are looked up by the keys "0", "1" and so on, up to the trace map's size. A gap
		// in the keys passes null to PHPUnitTraceFrame, whose constructor reads from the map and
		// throws.
		while (traceIndex < traceFramesInfo.size()) {
			Map traceFrameInfo = (Map) traceFramesInfo
					.get(String.valueOf(traceIndex));
			PHPUnitTraceFrame traceFrame = new PHPUnitTraceFrame(
					traceFrameInfo, this, target);
			traceFrames.add(traceFrame);
			traceIndex++;
		}
	}

	public String getMessage() {
		return message;
	}

	public List<PHPUnitTraceFrame> getTraceFrames() {
		return traceFrames;
	}

}
