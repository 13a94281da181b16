/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.core.documentModel;

import org.eclipse.core.resources.IProject;

/** Told when the PHP model of a project is added, changed or removed. */
public interface IWorkspaceModelListener {

	void projectModelAdded(IProject project);

	void projectModelChanged(IProject project);

	void projectModelRemoved(IProject project);
}
