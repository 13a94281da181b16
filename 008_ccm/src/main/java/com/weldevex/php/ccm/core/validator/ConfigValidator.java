/*
 * Validates a config file in three steps. It refreshes the file, reads its text into a JFace
 * document, and runs ConfigSemanticValidator on the parsed config model together with that text.
 * It then makes the file's problem markers match the resulting statuses. New statuses get markers,
 * markers whose status is no longer reported are deleted, and equal ones are left alone. The
 * static marker helpers are public and can be used without a validation run.
 */
package com.weldevex.php.ccm.core.validator;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

public class ConfigValidator {

	/**
	 * A failed refresh is only logged, and validation continues with whatever content the
	 * workspace holds.
	 */
	public void validate(IFile file) {
		try {
			file.refreshLocal(IResource.DEPTH_ONE,
					new NullProgressMonitor());
		} catch (CoreException e) {
			MobileCore.logError(e);
		}
		validateSemantics(file);
	}

	/**
	 * Reads in 4096-byte chunks and decodes each chunk with the platform default charset. The loop
	 * ends when read returns 0 or -1, and the finally block closes the stream even when reading
	 * fails.
	 */
	private IDocument getIDocument(IFile file) throws Throwable {
		InputStream is = file.getContents();
		try {
		StringBuilder sb = new StringBuilder();
		byte[] buf = new byte[4096];
		int count;
		while ((count = is.read(buf)) > 0) {
			sb.append(new String(buf, 0, count));
		}
		return new Document(sb.toString());
		} finally {
			is.close();
		}
	}

	/**
	 * If the text cannot be read, the error is logged and the existing markers are left unchanged.
	 */
	private void validateSemantics(IFile file) {
		IConfigContainer model = ConfigManager.getService().openConfigContainer(
				file);
		IDocument doc = null;
		try {
			doc = getIDocument(file);
		} catch (Throwable e) {
			MobileCore.logError(e);
			return;
		}
		ConfigSemanticValidator validator = new ConfigSemanticValidator();
		validator.setFile(file);
		ValidationStatus[] statuses = validator.validate(model.getConfigModel(), doc);
		reportProblems(file, statuses);
	}

	/**
	 * Matching uses ValidationStatus.equals through removeAll. For example, with markers {A, B}
	 * and statuses {B, C}, a marker is created for C, A's marker is deleted and B's is kept. If
	 * findMarkers fails, no existing markers are known, so every status gets a new marker and none
	 * is deleted.
	 */
	public static void reportProblems(IFile file, ValidationStatus[] statuses) {
		List<ValidationStatus> existing = new ArrayList<ValidationStatus>();
		IMarker[] markers = null;
		try {
			markers = file.findMarkers("com.weldevex.php.ccm.core.problemmarker", true, //$NON-NLS-1$
					IResource.DEPTH_ZERO);
			for (IMarker marker : markers) {
				existing.add(markerToStatus(marker));
			}
		} catch (CoreException e) {
			MobileCore.logError(e);
		}
		List<ValidationStatus> toReport = new ArrayList<ValidationStatus>(Arrays.asList(statuses));
		toReport.removeAll(existing);
		// This must run after toReport is computed, because toReport is built from the full list
		// of existing markers.
		existing.removeAll(Arrays.asList(statuses));
		for (ValidationStatus status : toReport) {
			reportProblem(file, status);
		}
		for (ValidationStatus status : existing) {
			try {
				// Every entry in existing came from markerToStatus, so getMarker returns the
				// marker it was read from.
				status.getMarker().delete();
			} catch (CoreException e) {
				MobileCore.logError(e);
			}
		}
	}

	/**
	 * Missing attributes default to 0 for positions and severity, null for the message and -1 for
	 * the ids. The marker is kept on the status so that reportProblems can delete it later.
	 */
	public static ValidationStatus markerToStatus(IMarker marker) {
		int line = marker.getAttribute(IMarker.LINE_NUMBER, 0);
		int start = marker.getAttribute(IMarker.CHAR_START, 0);
		int end = marker.getAttribute(IMarker.CHAR_END, 0);
		String message = marker.getAttribute(IMarker.MESSAGE, null);
		int severity = marker.getAttribute(IMarker.SEVERITY, 0);
		int featureId = marker.getAttribute("feature.id", -1); //$NON-NLS-1$
		int targetId = marker.getAttribute("target.id", -1); //$NON-NLS-1$
		int objectId = marker.getAttribute("object.id", -1); //$NON-NLS-1$
		int no = marker.getAttribute("object.no", -1); //$NON-NLS-1$
		ValidationStatus status = new ValidationStatus(objectId, no, featureId,
				targetId, line, start, end, severity, message);
		status.setMarker(marker);
		return status;
	}

	/**
	 * Id attributes are written only when they are not -1. When read back through markerToStatus,
	 * an absent id defaults to -1 again, so the marker converts to the same values it was made
	 * from. If marker creation fails, the error is logged and null is returned.
	 */
	public static IMarker reportProblem(IFile file, ValidationStatus status) {
		try {
			IMarker marker = file.createMarker("com.weldevex.php.ccm.core.problemmarker"); //$NON-NLS-1$
			marker.setAttribute(IMarker.LINE_NUMBER, status.getLine());
			marker.setAttribute(IMarker.CHAR_START, status.getStart());
			marker.setAttribute(IMarker.CHAR_END, status.getEnd());
			marker.setAttribute(IMarker.MESSAGE, status.getMessage());
			marker.setAttribute(IMarker.SEVERITY, status.getSeverity());
			if (status.getFeatureId() != -1) {
				marker.setAttribute("feature.id", status.getFeatureId()); //$NON-NLS-1$
			}
			if (status.getTargetId() != -1) {
				marker.setAttribute("target.id", status.getTargetId()); //$NON-NLS-1$
			}
			if (status.getObjectNo() != -1) {
				marker.setAttribute("object.no", status.getObjectNo()); //$NON-NLS-1$
			}
			if (status.getObjectId() != -1) {
				marker.setAttribute("object.id", status.getObjectId()); //$NON-NLS-1$
			}
			return marker;
		} catch (CoreException e) {
			MobileCore.logError(e);
		}
		return null;
	}
}
