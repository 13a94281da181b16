/*
 * Stand-in for PDT debug UI's presentation of the PHP debug model (org.eclipse.php.debug.ui), which
 * no registry serves; it is registered at org.eclipse.debug.ui.debugModelPresentations for the model
 * org.eclipse.php.debug.core. A workspace file, and a breakpoint on one, open in the PHP editor, and so
 * does another input whose name is of the PHP content type. A line breakpoint is labelled with its
 * file's name (a file outside the workspace: the last segment of its path attribute) and line.
 */
package org.eclipse.php.internal.debug.ui.presentation;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public class PHPModelPresentation extends LabelProvider implements IDebugModelPresentation {

	public IEditorInput getEditorInput(Object element) {
		if (element instanceof IFile) {
			return new FileEditorInput((IFile) element);
		}
		if (element instanceof ILineBreakpoint) {
			return getLineBreakpointEditorInput(element);
		}
		return null;
	}

	/** The editor input of the breakpoint's workspace file, or null. */
	protected IEditorInput getLineBreakpointEditorInput(Object element) {
		Object resource = ((ILineBreakpoint) element).getMarker().getResource();
		return resource instanceof IFile ? new FileEditorInput((IFile) resource) : null;
	}

	public String getEditorId(IEditorInput input, Object element) {
		if (input instanceof IFileEditorInput) {
			return "org.eclipse.php.editor"; //$NON-NLS-1$
		}
		IContentType type = input == null ? null : Platform.getContentTypeManager().findContentTypeFor(input.getName());
		return type != null && type.getId().equals("org.eclipse.php.core.phpsource") ? "org.eclipse.php.editor" : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getText(Object element) {
		if (!(element instanceof ILineBreakpoint)) {
			return super.getText(element);
		}
		IMarker marker = ((ILineBreakpoint) element).getMarker();
		String path = marker.getAttribute("org.eclipse.wst.sse.ui.extensions.breakpoint.path", (String) null); //$NON-NLS-1$
		String name = path != null ? new Path(URLDecoder.decode(path, StandardCharsets.UTF_8)).lastSegment()
				: marker.getResource().getName();
		return name + " [line: " + marker.getAttribute(IMarker.LINE_NUMBER, 0) + ']'; //$NON-NLS-1$
	}

	public void setAttribute(String attribute, Object value) {
	}

	public void computeDetail(IValue value, IValueDetailListener listener) {
		String detail;
		try {
			detail = value.getValueString();
		} catch (DebugException e) {
			detail = e.getMessage();
		}
		listener.detailComputed(value, detail);
	}
}
