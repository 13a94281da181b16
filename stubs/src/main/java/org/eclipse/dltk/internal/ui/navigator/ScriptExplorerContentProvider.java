/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls. The in-memory script model sends no change events, so the tree changes on refresh.
 */
package org.eclipse.dltk.internal.ui.navigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.DLTKLanguageManager;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.Model;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * The tree of the script explorer: the model's projects, a project's or folder's script folders, modules
 * and other files, and, when members are shown, a module's types and a type's fields and methods.
 */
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
			if (parent instanceof IScriptProject || parent instanceof IScriptFolder) {
				// the project is its source folder: its folders, script files and other files (not hidden ones)
				List<Object> children = new ArrayList<Object>();
				for (IResource member : ((IContainer) ((IModelElement) parent).getResource()).members()) {
					if (!member.getName().startsWith(".")) { //$NON-NLS-1$
						children.add(member instanceof IFolder || DLTKLanguageManager.isScriptFile(member) ? DLTKCore.create(member) : member);
					}
				}
				return children.toArray();
			}
			if (parent instanceof ISourceModule && provideMembers) {
				return ((ISourceModule) parent).getTypes();
			}
			if (parent instanceof IType && provideMembers) {
				return ((IType) parent).getChildren();
			}
		} catch (ModelException e) {
			DLTKUIPlugin.log(e);
		} catch (CoreException e) {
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
