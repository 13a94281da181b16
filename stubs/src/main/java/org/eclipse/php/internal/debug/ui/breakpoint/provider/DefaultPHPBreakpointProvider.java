/*
 * Stand-in for PDT debug UI's breakpoint provider (org.eclipse.php.debug.ui), which no registry
 * serves; providers are registered at org.eclipse.wst.sse.ui.breakpoint. A breakpoint of a file that
 * is not in the workspace is kept on the workspace root, with the file's path (URL-encoded) in the
 * attribute org.eclipse.wst.sse.ui.extensions.breakpoint.path.
 */
package org.eclipse.php.internal.debug.ui.breakpoint.provider;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.internal.debug.core.model.PHPLineBreakpoint;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.breakpoint.IBreakpointProvider;

public class DefaultPHPBreakpointProvider implements IBreakpointProvider {

	/** Adds a breakpoint at the line (1 is the first) of the editor's file. */
	public IStatus addBreakpoint(IDocument document, IEditorInput input, int lineNumber, int offset)
			throws CoreException {
		IResource resource = input.getAdapter(IFile.class);
		Map<String, String> attributes = new HashMap<String, String>();
		if (resource == null) {
			resource = ResourcesPlugin.getWorkspace().getRoot();
			String path = input instanceof IStorageEditorInput ? ((IStorageEditorInput) input).getStorage()
					.getFullPath().toString() : input.getName();
			attributes.put("org.eclipse.wst.sse.ui.extensions.breakpoint.path", //$NON-NLS-1$
					URLEncoder.encode(path, StandardCharsets.UTF_8));
		}
		createBreakpoint(input, resource, lineNumber, attributes);
		return Status.OK_STATUS;
	}

	public IBreakpoint createBreakpoint(IEditorInput input, IResource resource, int lineNumber,
			Map<String, String> attributes) throws CoreException {
		return createBreakpoint(input, resource, lineNumber, -1, -1, attributes);
	}

	public IBreakpoint createBreakpoint(IEditorInput input, IResource resource, int lineNumber, int charStart,
			int charEnd, Map<String, String> attributes) throws CoreException {
		return new PHPLineBreakpoint(resource, lineNumber, charStart, charEnd, attributes);
	}
}
