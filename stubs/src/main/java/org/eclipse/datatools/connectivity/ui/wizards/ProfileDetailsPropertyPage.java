/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: the base of
 * the property page of a connection profile; OK stores the properties that the page collects.
 */
package org.eclipse.datatools.connectivity.ui.wizards;

import java.util.Properties;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class ProfileDetailsPropertyPage extends PropertyPage {

	protected abstract void createCustomContents(Composite parent);

	protected abstract Properties collectProperties();

	@Override
	protected Control createContents(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout());
		createCustomContents(content);
		return content;
	}

	protected IConnectionProfile getConnectionProfile() {
		return Adapters.adapt(getElement(), IConnectionProfile.class);
	}

	@Override
	public boolean performOk() {
		getConnectionProfile().setBaseProperties(collectProperties());
		return true;
	}
}
