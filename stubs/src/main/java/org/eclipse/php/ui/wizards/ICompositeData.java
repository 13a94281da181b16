/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: what the new PHP project
 * wizard gives the parts that other plug-ins add to its page.
 */
package org.eclipse.php.ui.wizards;

import java.util.Observer;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("deprecation")
public interface ICompositeData {

	/**
	 * The composite the part is made in.
	 */
	Composite getParentComposite();

	/**
	 * Told when the part changes, so that the page checks itself again.
	 */
	Observer getObserver();

	/**
	 * The wizard's dialog settings, where the part keeps its history.
	 */
	IDialogSettings getSettings();
}
