/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import java.util.Objects;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;

/**
 * Compares the elements of the PHP trees: elements of the PHP model by kind, name and place (so those
 * read again equal the old ones), others as they compare themselves.
 */
public class PHPElementComparer implements IElementComparer {

	public boolean equals(Object a, Object b) {
		if (a instanceof CodeData && b instanceof CodeData) {
			CodeData first = (CodeData) a;
			CodeData second = (CodeData) b;
			return first.getClass() == second.getClass() && first.getName().equals(second.getName())
					&& Objects.equals(place(first), place(second));
		}
		return Objects.equals(a, b);
	}

	public int hashCode(Object element) {
		return element instanceof CodeData ? Objects.hash(((CodeData) element).getName(), place((CodeData) element))
				: Objects.hashCode(element);
	}

	private static String place(CodeData data) {
		return data.getUserData() == null ? null
				: data.getUserData().getFileName() + ":" + data.getUserData().getStartPosition(); //$NON-NLS-1$
	}
}
