/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls. The in-memory script model sends no change events, so the tree changes on refresh.
 */
package org.eclipse.dltk.internal.ui.navigator;

import java.util.Collection;

import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.Model;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/** The tree of the script explorer: the model's projects and, when members are shown, a module's types. */
public class ScriptExplorerContentProvider implements ITreeContentProvider {
	/** Which element a refresh starts from: the affected one, or its parent. */
	protected static final int ORIGINAL = 0;
	protected static final int PARENT = 1;

	private final boolean provideMembers;
	private TreeViewer viewer;

	public ScriptExplorerContentProvider(boolean provideMembers) {
		this.provideMembers = provideMembers;
	}

	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		try {
			if (parent instanceof Model) {
				return ((Model) parent).getScriptProjects();
			}
			if (parent instanceof ISourceModule && provideMembers) {
				return ((ISourceModule) parent).getTypes();
			}
		} catch (ModelException e) {
			DLTKUIPlugin.log(e);
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return internalGetParent(element);
	}

	protected Object internalGetParent(Object element) {
		return element instanceof IModelElement ? ((IModelElement) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TreeViewer) viewer;
	}

	/** A preference that the labels or the tree depend on changed. */
	public void propertyChange(PropertyChangeEvent event) {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	/** Queues a refresh of the root (or of its parent) below which the element changed. */
	protected void postRefresh(Object root, int relation, Object affectedElement, Collection<Runnable> runnables) {
		Object element = relation == PARENT ? internalGetParent(root) : root;
		runnables.add(() -> {
			if (viewer != null && !viewer.getControl().isDisposed()) {
				viewer.refresh(element);
			}
		});
	}

	protected void postAdd(Object parent, Object element, Collection<Runnable> runnables) {
		runnables.add(() -> viewer.add(parent, element));
	}

	protected void postRemove(Object element, Collection<Runnable> runnables) {
		runnables.add(() -> viewer.remove(element));
	}
}
