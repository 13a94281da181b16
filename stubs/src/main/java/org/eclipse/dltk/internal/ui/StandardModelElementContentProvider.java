/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.internal.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptModel;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** Tree content of the script model: projects, their source modules, and the modules' types. */
public class StandardModelElementContentProvider implements ITreeContentProvider {
	protected final boolean provideMembers;

	public StandardModelElementContentProvider(boolean provideMembers) {
		this.provideMembers = provideMembers;
	}

	protected Object[] getScriptProjects(IScriptModel model) throws ModelException {
		return model.getScriptProjects();
	}

	public Object[] getChildren(Object element) {
		try {
			if (element instanceof IScriptModel) {
				return getScriptProjects((IScriptModel) element);
			}
			if (element instanceof IScriptProject) {
				return ((IScriptProject) element).getSourceModules();
			}
			if (element instanceof ISourceModule && provideMembers) {
				return ((ISourceModule) element).getTypes();
			}
		} catch (ModelException e) {
			// an unreadable element has no children
		}
		return new Object[0];
	}

	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public Object getParent(Object element) {
		return element instanceof IModelElement ? ((IModelElement) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/** The children as a list (for subclasses). */
	protected List<Object> asList(Object[] children) {
		List<Object> list = new ArrayList<Object>();
		for (Object c : children) {
			list.add(c);
		}
		return list;
	}
}
