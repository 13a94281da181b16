/*
 * Carries the original URL of a remote file into the breakpoints created for it. addBreakpoint
 * stores that URL in an instance field and then delegates to the superclass. createBreakpoint
 * copies the field into the breakpoint properties. The two methods therefore share state, and
 * createBreakpoint uses whatever URL the most recent addBreakpoint left behind.
 */
package com.weldevex.php.debug.internal.ui.breakpoint;

import com.weldevex.php.debug.core.containers.RemoteFileStorage;
import com.weldevex.php.debug.core.containers.RemoteFileStorageEditorInput;

import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.internal.debug.ui.breakpoint.provider.DefaultPHPBreakpointProvider;
import org.eclipse.ui.IEditorInput;

public class AdvancedPHPBreakpointProvider extends DefaultPHPBreakpointProvider {
	private String originalURL;

	public IStatus addBreakpoint(IDocument document, IEditorInput input, int lineNumber, int offset)
			throws CoreException {
		if (input instanceof RemoteFileStorageEditorInput) {
			RemoteFileStorageEditorInput remoteFileStorageEditorInput = (RemoteFileStorageEditorInput) input;
			// The storage is cast without a check, so a remote input whose storage is not a
			// RemoteFileStorage fails with a ClassCastException.
			RemoteFileStorage storage = (RemoteFileStorage) remoteFileStorageEditorInput.getStorage();
			// Only remote storage inputs set the URL; for any other input it is cleared.
			originalURL = storage.getOriginalURL();
		} else {
			originalURL = null;
		}
		return super.addBreakpoint(document, input, lineNumber, offset);
	}

	public IBreakpoint createBreakpoint(IEditorInput input, IResource resource, int lineNumber,
			Map<String, String> properties) throws CoreException {
		// The value is null when the last added breakpoint was not on a remote input; the caller's
		// map is changed in place.
		properties.put("uriginalURL", originalURL);
		return super.createBreakpoint(input, resource, lineNumber, -1, -1, properties);
	}
}
