/*
 * Adjusts the PHP debug model presentation for files held in RemoteFileStorage. Such storage gets
 * a RemoteFileStorageEditorInput. A line breakpoint whose marker carries "uriginalURL" opens
 * through a remote input built from its stored path. When the base presentation finds no editor id
 * for remote storage, the PHP editor id is used. All other cases defer to the superclass.
 */
package com.weldevex.php.debug.ui.presentation;

import com.weldevex.php.debug.core.containers.RemoteFileStorage;
import com.weldevex.php.debug.core.containers.RemoteFileStorageEditorInput;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.php.internal.debug.ui.presentation.PHPModelPresentation;
import org.eclipse.ui.IEditorInput;

public class AdvancedPHPModelPresentation extends PHPModelPresentation {

	public AdvancedPHPModelPresentation() {
		super();
	}

	@Override
	public IEditorInput getEditorInput(Object element) {
		if (element instanceof RemoteFileStorage) {
			return new RemoteFileStorageEditorInput(
					(RemoteFileStorage) element);
		}
		return super.getEditorInput(element);
	}

	@Override
	protected IEditorInput getLineBreakpointEditorInput(Object element) {
		// Assumes the caller passes only line breakpoints; any other type fails this cast.
		ILineBreakpoint bp = (ILineBreakpoint) element;
		IMarker marker = bp.getMarker();
		try {
			String originalURL = (String) marker.getAttribute("uriginalURL");
			// Only markers that carry "uriginalURL" open as remote storage; the rest use the base
			// behaviour.
			if (originalURL != null) {
				String location = (String) marker
						.getAttribute("org.eclipse.wst.sse.ui.extensions.breakpoint.path");
				String decodedFileName;
				try {
					// The stored path is URL-encoded: for example, "my%20file.php" decodes to "my
					// file.php", and a '+' also becomes a space.
					decodedFileName = URLDecoder.decode(location, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported on Java platforms, so this fallback of the raw
					// path is not expected to run.
					decodedFileName = location;
				}
				return new RemoteFileStorageEditorInput(new RemoteFileStorage(
						null, decodedFileName, originalURL));
			}
		} catch (CoreException e) {
			DLTKUIPlugin.log(e);
		}
		return super.getLineBreakpointEditorInput(element);
	}

	@Override
	public String getEditorId(IEditorInput input, Object element) {
		String id = super.getEditorId(input, element);
		if (id == null) {
			if (element instanceof RemoteFileStorage) {
				// Only fills the gap when the superclass returns null, so an id it already chose
				// is never replaced.
				id = "org.eclipse.php.editor";
			}
		}
		return id;
	}
}
