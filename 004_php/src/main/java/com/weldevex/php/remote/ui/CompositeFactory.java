/*
 * Adapts a wizard's composite data into a RemoteGroup. getAdapter builds the group inside the
 * data's parent composite, then gives it the data's observer and loads its settings.
 * getAdapterList declares PHPProjectWizardFirstPage as the one adapter type.
 */
package com.weldevex.php.remote.ui;

import com.weldevex.php.ui.wizards.RemoteGroup;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.php.internal.ui.wizards.PHPProjectWizardFirstPage;
import org.eclipse.php.ui.wizards.ICompositeData;
import org.eclipse.swt.widgets.Composite;

public class CompositeFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// adaptableObject must be an ICompositeData or these casts throw ClassCastException, and
		// adapterType is never consulted.
		Composite parent = ((ICompositeData) adaptableObject)
				.getParentComposite();
		RemoteGroup remoteGroup = new RemoteGroup(parent);

		remoteGroup.setObserver(((ICompositeData) adaptableObject).getObserver());
		remoteGroup.loadSettings(((ICompositeData) adaptableObject)
				.getSettings());
		return remoteGroup;
	}

	public Class[] getAdapterList() {
		return new Class[] { PHPProjectWizardFirstPage.class };
	}
}
