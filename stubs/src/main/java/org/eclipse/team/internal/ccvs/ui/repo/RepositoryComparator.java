/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.ui), which no registry serves: sorts repository elements by label.
 */
package org.eclipse.team.internal.ccvs.ui.repo;

import org.eclipse.jface.viewers.ViewerComparator;

public class RepositoryComparator extends ViewerComparator {
}
