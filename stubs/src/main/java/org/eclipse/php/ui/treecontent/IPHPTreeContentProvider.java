/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: a contribution to the
 * PHP trees (the explorer and the project outline), registered at org.eclipse.php.ui.phpTreeContentProviders;
 * it gives the children of the elements it knows, and their labels.
 */
package org.eclipse.php.ui.treecontent;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public interface IPHPTreeContentProvider extends ITreeContentProvider, ILabelProvider {

	void dispose();
}
