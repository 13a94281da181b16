package com.weldevex.php.ccm.core.validator;

import java.util.Objects;

import org.eclipse.core.resources.IMarker;

/**
 * A problem found in config.xml: the element (object id and number) and feature it is about, the
 * rule's target, where it is in the file, its severity and message. Two statuses are equal when
 * all of these are, whatever marker shows them.
 */
public class ValidationStatus {

	private int objectId;
	private int objectNo;
	private int featureId;
	private int targetId;
	private int line;
	private int start;
	private int end;
	private int severity;
	private String message;
	/**
	 * The marker is left out of equals and hashCode.
	 */
	private IMarker marker;

	public ValidationStatus(int objectId, int objectNo, int featureId, int targetId, int line, int start, int end,
			int severity, String message) {
		this.objectId = objectId;
		this.objectNo = objectNo;
		this.featureId = featureId;
		this.targetId = targetId;
		this.line = line;
		this.start = start;
		this.end = end;
		this.severity = severity;
		this.message = message;
	}

	public int getObjectId() {
		return objectId;
	}

	public int getObjectNo() {
		return objectNo;
	}

	public int getFeatureId() {
		return featureId;
	}

	public int getTargetId() {
		return targetId;
	}

	public int getLine() {
		return line;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}

	public IMarker getMarker() {
		return marker;
	}

	public void setMarker(IMarker marker) {
		this.marker = marker;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ValidationStatus)) {
			return false;
		}
		ValidationStatus other = (ValidationStatus) obj;
		return objectId == other.objectId && objectNo == other.objectNo && featureId == other.featureId
				&& targetId == other.targetId && line == other.line && start == other.start && end == other.end
				&& severity == other.severity && Objects.equals(message, other.message);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares; the two must change together.
		return Objects.hash(objectId, objectNo, featureId, targetId, line, start, end, severity, message);
	}
}
