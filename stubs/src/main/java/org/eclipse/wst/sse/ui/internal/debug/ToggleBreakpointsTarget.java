/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: the toggling of
 * line breakpoints in its editors, through the providers registered at org.eclipse.wst.sse.ui.breakpoint.
 */
package org.eclipse.wst.sse.ui.internal.debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.breakpoint.IBreakpointProvider;

/**
 * Run > Toggle Breakpoint and the ruler's double-click in a text editor: the line breakpoints that the
 * editor's file has on the selected line are removed; when it has none, each provider registered for
 * the content type of the file (or a base type of it) adds one. A provider is made once.
 */
public class ToggleBreakpointsTarget implements IToggleBreakpointsTarget {

	private static final String BREAKPOINT_POINT = "org.eclipse.wst.sse.ui.breakpoint"; //$NON-NLS-1$

	private static final Map<IConfigurationElement, IBreakpointProvider> PROVIDERS = new HashMap<IConfigurationElement, IBreakpointProvider>();

	/** The registered providers for the content type of the input's name or one of its base types. */
	private static List<IConfigurationElement> findProviders(IEditorInput input) {
		List<IConfigurationElement> found = new ArrayList<IConfigurationElement>();
		IContentType type = Platform.getContentTypeManager().findContentTypeFor(input.getName());
		for (; type != null; type = type.getBaseType()) {
			for (IConfigurationElement contribution : Platform.getExtensionRegistry()
					.getConfigurationElementsFor(BREAKPOINT_POINT)) {
				for (IConfigurationElement provider : contribution.getChildren("provider")) { //$NON-NLS-1$
					if (Arrays.asList(provider.getAttribute("contentTypes").split(",")).contains(type.getId())) { //$NON-NLS-1$ //$NON-NLS-2$
						found.add(provider);
					}
				}
			}
		}
		return found;
	}

	public boolean canToggleLineBreakpoints(IWorkbenchPart part, ISelection selection) {
		return selection instanceof ITextSelection && !findProviders(((ITextEditor) part).getEditorInput()).isEmpty();
	}

	public void toggleLineBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
		ITextEditor editor = (ITextEditor) part;
		IEditorInput input = editor.getEditorInput();
		int line = ((ITextSelection) selection).getStartLine() + 1;
		IFile file = input.getAdapter(IFile.class);
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		boolean removed = false;
		for (IMarker marker : file == null ? new IMarker[0]
				: file.findMarkers(IBreakpoint.LINE_BREAKPOINT_MARKER, true, IResource.DEPTH_ZERO)) {
			IBreakpoint breakpoint = manager.getBreakpoint(marker);
			if (breakpoint != null && marker.getAttribute(IMarker.LINE_NUMBER, -1) == line) {
				manager.removeBreakpoint(breakpoint, true);
				removed = true;
			}
		}
		if (removed) {
			return;
		}
		for (IConfigurationElement element : findProviders(input)) {
			if (!PROVIDERS.containsKey(element)) {
				PROVIDERS.put(element, (IBreakpointProvider) element.createExecutableExtension("class")); //$NON-NLS-1$
			}
			PROVIDERS.get(element).addBreakpoint(editor.getDocumentProvider().getDocument(input), input, line,
					((ITextSelection) selection).getOffset());
		}
	}

	public boolean canToggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	public void toggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) {
	}

	public boolean canToggleWatchpoints(IWorkbenchPart part, ISelection selection) {
		return false;
	}

	public void toggleWatchpoints(IWorkbenchPart part, ISelection selection) {
	}
}
