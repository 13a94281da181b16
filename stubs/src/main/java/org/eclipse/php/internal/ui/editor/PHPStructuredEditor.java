/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.debug.ui.actions.ToggleBreakpointAction;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.wst.sse.ui.internal.debug.ToggleBreakpointsTarget;

/** The PHP source editor: a text editor over a file of the script model. */
public class PHPStructuredEditor extends TextEditor {

	/** The source module of the edited file; null when the input is not a workspace file. */
	public IModelElement getModelElement() {
		IFile file = getEditorInput() == null ? null : getEditorInput().getAdapter(IFile.class);
		return file == null ? null : DLTKCore.createSourceModuleFrom(file);
	}

	/** Configures the editor with the PHP content assist and hyperlinks that plug-ins contribute. */
	protected void initializeEditor() {
		super.initializeEditor();
		setSourceViewerConfiguration(new PHPSourceViewerConfiguration(getPreferenceStore()));
	}

	/** A double-click on the ruler toggles a breakpoint on its line (the SSE UI's, PDT's editor being a structured one). */
	protected void createActions() {
		super.createActions();
		setAction(ITextEditorActionConstants.RULER_DOUBLE_CLICK, new ToggleBreakpointAction(this, null, getVerticalRuler()));
	}

	/** The SSE UI's toggling of breakpoints (Run > Toggle Breakpoint). */
	public <T> T getAdapter(Class<T> type) {
		if (type == IToggleBreakpointsTarget.class) {
			return type.cast(new ToggleBreakpointsTarget());
		}
		return super.getAdapter(type);
	}

	/** The edited workspace file, or null when the input is none. */
	public IFile getFile() {
		return getEditorInput() == null ? null : getEditorInput().getAdapter(IFile.class);
	}

	/** The viewer of the editor's text, which can fold its elements. */
	public ProjectionViewer getTextViewer() {
		return (ProjectionViewer) getSourceViewer();
	}

	@Override
	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		ISourceViewer viewer = new ProjectionViewer(parent, ruler, getOverviewRuler(), isOverviewRulerVisible(), styles);
		getSourceViewerDecorationSupport(viewer);
		return viewer;
	}

	public IDocument getDocument() {
		return getDocumentProvider() == null ? null : getDocumentProvider().getDocument(getEditorInput());
	}
}
