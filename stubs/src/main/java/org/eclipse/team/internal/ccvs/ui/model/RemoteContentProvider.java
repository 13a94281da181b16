/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.ui), which no registry serves: the content of a repository tree, from the
 * elements' workbench adapters.
 */
package org.eclipse.team.internal.ccvs.ui.model;

import org.eclipse.ui.model.WorkbenchContentProvider;

public class RemoteContentProvider extends WorkbenchContentProvider {
}
