/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: a comparer of the
 * elements of the PHP trees, registered at org.eclipse.php.ui.phpTreeElementComparers, for the
 * elements it supports.
 */
package org.eclipse.php.ui.util;

import org.eclipse.jface.viewers.IElementComparer;

public interface IPHPTreeElementComparer extends IElementComparer {

	boolean supports(Object element);
}
