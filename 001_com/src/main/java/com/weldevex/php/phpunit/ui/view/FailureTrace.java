package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestException;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestWarning;
import com.weldevex.php.phpunit.model.elements.PHPUnitTraceFrame;
import com.weldevex.php.phpunit.model.providers.PHPUnitTestTraceTreeContentProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The failure trace of the selected test: its exception and warnings with their stack frames. A
 * toolbar toggle hides the frames the runner marked as filtered (PHPUnit's own). Double-clicking
 * an entry opens its file at its line.
 */
public class FailureTrace {

	private final Composite composite;

	private final TreeViewer viewer;

	/**
	 * Filtering starts on, and the toolbar toggle's check state is set from this field, so the two
	 * begin in step.
	 */
	private boolean filtering = true;

	private PHPUnitElement shown;

	public FailureTrace(Composite parent, PHPUnitView view, ToolBar toolBar) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new org.eclipse.swt.layout.FillLayout());
		viewer = new TreeViewer(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		// The provider takes the filter setting only when it is built, so a change needs a new
		// provider (see setFiltering).
		viewer.setContentProvider(new PHPUnitTestTraceTreeContentProvider(filtering));
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return FailureTrace.getLabel(element);
			}
		});
		viewer.addDoubleClickListener(event -> {
			Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
			// Only model elements open a file. Any other tree entry is ignored.
			if (first instanceof PHPUnitElement) {
				openElement((PHPUnitElement) first);
			}
		});
		ToolBarManager manager = new ToolBarManager(toolBar);
		Action filterAction = new Action(PHPUnitMessages.FailureTrace_Filter, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				setFiltering(isChecked());
			}
		};
		filterAction.setToolTipText(PHPUnitMessages.FailureTrace_Filter);
		filterAction.setImageDescriptor(PHPUnitPlugin.getImageDescriptor("elcl16/cfilter.gif")); //$NON-NLS-1$
		filterAction.setChecked(filtering);
		manager.add(filterAction);
		manager.update(true);
	}

	/** The label of an entry: exception class and message, warning code and message, or frame. */
	static String getLabel(Object element) {
		if (element instanceof PHPUnitTestException) {
			PHPUnitTestException e = (PHPUnitTestException) element;
			return e.getClassName() + ": " + e.getMessage(); //$NON-NLS-1$
		}
		if (element instanceof PHPUnitTestWarning) {
			PHPUnitTestWarning w = (PHPUnitTestWarning) element;
			return w.getCode() + ": " + w.getMessage(); //$NON-NLS-1$
		}
		if (element instanceof PHPUnitTraceFrame) {
			PHPUnitTraceFrame f = (PHPUnitTraceFrame) element;
			return f.toString() + " - " + f.getFile() + ":" + f.getLine(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return String.valueOf(element);
	}

	public Composite getComposite() {
		return composite;
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public PHPUnitElement getShownElement() {
		return shown;
	}

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
		// The provider is replaced because it fixes filtering when it is built. Showing the same
		// element again then rebuilds its tree with the new setting.
		viewer.setContentProvider(new PHPUnitTestTraceTreeContentProvider(filtering));
		showFailure(shown);
	}

	/** Shows the trace of a test case (or of an exception or warning); null clears it. */
	public void showFailure(PHPUnitElement element) {
		// The element is remembered even when the control is disposed.
		shown = element;
		if (viewer.getControl().isDisposed()) {
			return;
		}
		// Any other element, such as a group or null, clears the tree instead of showing it.
		Object input = element instanceof PHPUnitTestCase || element instanceof PHPUnitTestException
				|| element instanceof PHPUnitTestWarning ? element : null;
		viewer.setInput(input);
		// Level 2 shows the top entries with their frames expanded.
		viewer.expandToLevel(2);
	}

	/**
	 * Opens the workspace file of the element (its local file) and selects its line; an element
	 * whose file is outside the workspace is not opened.
	 */
	static void openElement(PHPUnitElement element) {
		String local = element.getLocalFile();
		if (local == null || local.length() == 0) {
			return;
		}
		// getFileForLocation gives null for a path outside the workspace, and then nothing opens.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(local));
		IWorkbenchPage page = PHPUnitPlugin.getActivePage();
		if (file == null || !file.exists() || page == null) {
			return;
		}
		try {
			IEditorPart editor = IDE.openEditor(page, file, true);
			if (editor instanceof ITextEditor && element.getLine() > 0) {
				ITextEditor textEditor = (ITextEditor) editor;
				IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
				IRegion line = document.getLineInformation(element.getLine() - 1);
				textEditor.selectAndReveal(line.getOffset(), line.getLength());
			}
		} catch (PartInitException | BadLocationException e) {
			// A line past the end of the document lands here. The editor stays open with nothing
			// selected.
			TestViewer.logError(e);
		}
	}
}
