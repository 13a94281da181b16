/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.internal.ui.scriptview;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.internal.core.Model;
import org.eclipse.dltk.internal.ui.navigator.ScriptExplorerContentProvider;
import org.eclipse.dltk.internal.ui.navigator.ScriptExplorerLabelProvider;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.dltk.ui.viewsupport.ProblemTreeViewer;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;

/**
 * The script explorer: a tree of the script model from its root, whose content and labels subclasses
 * give. Opening an element opens its file; the tree is refreshed when the workspace's resources change.
 * Its context menu holds what plug-ins contribute to the view's and its elements' popup menus.
 */
public class ScriptExplorerPart extends ViewPart {
	private ProblemTreeViewer viewer;
	private ScriptExplorerContentProvider contentProvider;
	private final IResourceChangeListener refresh = event -> getSite().getShell().getDisplay().asyncExec(() -> {
		if (!viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	});

	@Override
	public void createPartControl(Composite parent) {
		viewer = createViewer(parent);
		contentProvider = createContentProvider();
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(createLabelProvider());
		viewer.setInput(new Model());
		viewer.addOpenListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			Object file = element instanceof IModelElement ? ((IModelElement) element).getResource() : element;
			if (file instanceof IFile) {
				try {
					IDE.openEditor(getSite().getPage(), (IFile) file);
				} catch (PartInitException e) {
					DLTKUIPlugin.log(e);
				}
			}
		});
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(refresh, IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(refresh);
		super.dispose();
	}

	protected ProblemTreeViewer createViewer(Composite parent) {
		return new ProblemTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	public ScriptExplorerContentProvider createContentProvider() {
		return new ScriptExplorerContentProvider(true);
	}

	protected ScriptExplorerLabelProvider createLabelProvider() {
		return new ScriptExplorerLabelProvider(getContentProvider(), DLTKUIPlugin.getDefault().getPreferenceStore());
	}

	public ScriptExplorerContentProvider getContentProvider() {
		return contentProvider;
	}

	/** Shows projects (1) or working sets (2) at the top of the tree; working sets are not kept here. */
	public void rootModeChanged(int newMode) {
		// Only refreshes and ignores newMode, while DLTK's view switches the root of its tree by
		// it.
		viewer.refresh();
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
