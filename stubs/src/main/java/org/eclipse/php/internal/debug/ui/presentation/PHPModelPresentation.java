/*
 * Stand-in for PDT debug UI's presentation of the PHP debug model (org.eclipse.php.debug.ui), which
 * no registry serves; it is registered at org.eclipse.debug.ui.debugModelPresentations for the model
 * org.eclipse.php.debug.core. A workspace file, and a breakpoint on one, open in the PHP editor.
 */
package org.eclipse.php.internal.debug.ui.presentation;

import org.eclipse.core.resources.IFile;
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
		return input instanceof IFileEditorInput ? "org.eclipse.php.editor" : null; //$NON-NLS-1$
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
