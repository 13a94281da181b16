/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.explorer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.ITreeContentProvider;

/** The tree of the PHP explorer: workspace containers and the script model's elements. */
public class PHPExplorerContentProvider implements ITreeContentProvider {

	protected static final Object[] NO_CHILDREN = new Object[0];

	private final boolean provideMembers;

	public PHPExplorerContentProvider(boolean provideMembers) {
		this.provideMembers = provideMembers;
	}

	public boolean getProvideMembers() {
		return provideMembers;
	}

	protected boolean exists(Object element) {
		if (element instanceof IResource) {
			return ((IResource) element).exists();
		}
		if (element instanceof IModelElement) {
			return ((IModelElement) element).exists();
		}
		return element != null;
	}

	public Object[] getElements(Object input) {
		if (input instanceof IWorkspaceRoot) {
			return ((IWorkspaceRoot) input).getProjects();
		}
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		try {
			if (parent instanceof IContainer && ((IContainer) parent).isAccessible()) {
				return ((IContainer) parent).members();
			}
			if (parent instanceof IModelElement) {
				return ((IModelElement) parent).getChildren();
			}
		} catch (ModelException e) {
			return NO_CHILDREN;
		} catch (CoreException e) {
			return NO_CHILDREN;
		}
		return NO_CHILDREN;
	}

	public Object getParent(Object element) {
		if (element instanceof IResource) {
			return ((IResource) element).getParent();
		}
		if (element instanceof IModelElement) {
			return ((IModelElement) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
