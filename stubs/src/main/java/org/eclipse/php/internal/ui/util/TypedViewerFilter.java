/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/** Shows the elements of the accepted types that are not of a rejected type. */
public class TypedViewerFilter extends ViewerFilter {

	private final Class<?>[] accepted;
	private final Class<?>[] rejected;

	public TypedViewerFilter(Class<?>[] accepted, Class<?>[] rejected) {
		this.accepted = accepted;
		this.rejected = rejected == null ? new Class<?>[0] : rejected;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		for (Class<?> type : rejected) {
			if (type.isInstance(element)) {
				return false;
			}
		}
		for (Class<?> type : accepted) {
			if (type.isInstance(element)) {
				return true;
			}
		}
		return false;
	}
}
