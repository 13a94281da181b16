package com.weldevex.php.debug.ui.views.codeCoverage;

import com.weldevex.php.debug.core.coverage.CodeCoverageData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.ide.IDE;

/**
 * The code coverage part of a view: the files a run covered, each shown as its workspace path when
 * it is a workspace file, else its local path. Double-clicking a workspace file opens it, as does
 * Show Coverage in the context menu (its action group). A filter
 * added sees a workspace file as its source module (when the model gives one) under its folder, and
 * a file outside the workspace as its coverage data under the workspace root.
 */
public class CodeCoverageSection {

	private final Composite composite;

	private final TableViewer viewer;

	private final IWorkbenchPart part;

	/**
	 * Never null, because showCodeCoverage turns null into an empty array.
	 */
	private CodeCoverageData[] data = new CodeCoverageData[0];

	/**
	 * @param parent the composite to build in
	 * @param part the view that shows the section
	 * @param actionGroupOwner unused here (null from the PHPUnit view)
	 */
	public CodeCoverageSection(Composite parent, IWorkbenchPart part, Object actionGroupOwner) {
		this.part = part;
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		// SWT.SINGLE selects one file at a time, so the double-click handler reads only the first
		// element.
		viewer = new TableViewer(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return CodeCoverageSection.getLabel(element);
			}
		});
		viewer.addDoubleClickListener(event -> {
			// Only coverage data opens. A file outside the workspace does nothing.
			Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (first instanceof CodeCoverageData) {
				open((CodeCoverageData) first);
			}
		});
		CodeCoverageActionGroup actions = new CodeCoverageActionGroup(this);
		MenuManager menu = new MenuManager();
		// Rebuilt at each showing from the selection at that moment.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> {
			actions.setContext(new ActionContext(viewer.getSelection()));
			actions.fillContextMenu(manager);
		});
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
	}

	/** The workspace path of the covered file if it is in the workspace, else its local path. */
	static String getLabel(Object element) {
		if (!(element instanceof CodeCoverageData)) {
			return String.valueOf(element);
		}
		String local = ((CodeCoverageData) element).getLocalFileName();
		IFile file = toWorkspaceFile(local);
		// A null local name shows as "null".
		return file != null ? file.getFullPath().toString() : String.valueOf(local);
	}

	private static IFile toWorkspaceFile(String local) {
		if (local == null) {
			return null;
		}
		try {
			// Null for a location outside the workspace's projects.
			return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(local));
		} catch (IllegalStateException e) {
			// no workspace (outside the platform)
			return null;
		}
	}

	public void addFilter(final ViewerFilter filter) {
		viewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(org.eclipse.jface.viewers.Viewer v, Object parentElement, Object element) {
				Object parent = parentElement;
				Object shown = element;
				try {
					// The viewer's own parent is replaced by the workspace root, or by the file's
					// folder for a workspace file.
					parent = ResourcesPlugin.getWorkspace().getRoot();
					if (element instanceof CodeCoverageData) {
						IFile file = toWorkspaceFile(((CodeCoverageData) element).getLocalFileName());
						if (file != null) {
							parent = file.getParent();
							Object module = file.getAdapter(org.eclipse.dltk.core.ISourceModule.class);
							// Without a source module, the filter sees the coverage data.
							if (module != null) {
								shown = module;
							}
						}
					}
				} catch (IllegalStateException e) {
					// no workspace: the filter sees the data itself
				}
				return filter.select(v, parent, shown);
			}
		});
	}

	public Composite getComposite() {
		return composite;
	}

	/** Shows the coverage of a run; null shows nothing. */
	public void showCodeCoverage(CodeCoverageData[] coverage) {
		data = coverage == null ? new CodeCoverageData[0] : coverage;
		// A disposed table keeps the data but is not updated.
		if (!viewer.getControl().isDisposed()) {
			viewer.setInput(data);
		}
	}

	/** The coverage data now shown, after the filters. */
	public List<CodeCoverageData> getShownData() {
		List<CodeCoverageData> shown = new ArrayList<CodeCoverageData>();
		// Reads the table's items, so it follows the viewer's filtering and order.
		for (int i = 0; i < viewer.getTable().getItemCount(); i++) {
			shown.add((CodeCoverageData) viewer.getElementAt(i));
		}
		return shown;
	}

	/** Shows the coverage of a file, a source module's or a coverage data's: opens the file. */
	public void showCoverage(Object element) {
		// Only a module backed by a workspace file opens. Anything else does nothing.
		if (element instanceof ISourceModule && ((ISourceModule) element).getResource() instanceof IFile) {
			open((IFile) ((ISourceModule) element).getResource());
		} else if (element instanceof CodeCoverageData) {
			open((CodeCoverageData) element);
		}
	}

	private void open(CodeCoverageData coverage) {
		open(toWorkspaceFile(coverage.getLocalFileName()));
	}

	private void open(IFile file) {
		// The view's own page first, else the active window's page.
		IWorkbenchPage page = part != null && part.getSite() != null ? part.getSite().getPage()
				: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// A deleted file, or one outside the workspace, is not opened.
		if (file == null || !file.exists() || page == null) {
			return;
		}
		try {
			IDE.openEditor(page, file, true);
		} catch (PartInitException e) {
			// the file stays closed; nothing to show
		}
	}

	public void dispose() {
		// The table goes with the composite. A second call does nothing.
		if (!composite.isDisposed()) {
			composite.dispose();
		}
	}
}
