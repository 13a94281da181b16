/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: the base of
 * the wizard of a new connection profile, registered as a newWizard of a profile type (whose id it
 * keeps as the provider id). Its pages are the custom ones and a summary.
 */
package org.eclipse.datatools.connectivity.ui.wizards;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.datatools.connectivity.internal.ui.wizards.BaseWizardPage;
import org.eclipse.datatools.connectivity.internal.ui.wizards.SummaryWizardPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class NewConnectionProfileWizard extends Wizard implements INewWizard, IExecutableExtension {

	protected String mProviderID;
	protected SummaryWizardPage mSummaryPage;

	public abstract void addCustomPages();

	public abstract Properties getProfileProperties();

	public abstract String getProfileName();

	public abstract String getProfileDescription();

	public abstract boolean getProfileIsAutoConnect();

	@Override
	public void addPages() {
		addCustomPages();
		mSummaryPage = new SummaryWizardPage(this);
		addPage(mSummaryPage);
	}

	public String getProfileProviderID() {
		return mProviderID;
	}

	/**
	 * The rows (label, value) of the summary: the profile's name and description, then those of the
	 * custom pages.
	 */
	public List<String[]> getSummaryData() {
		List<String[]> data = new ArrayList<String[]>();
		data.add(new String[] { "Name", getProfileName() }); //$NON-NLS-1$
		data.add(new String[] { "Description", getProfileDescription() }); //$NON-NLS-1$
		for (IWizardPage page : getPages()) {
			if (page instanceof BaseWizardPage) {
				data.addAll(((BaseWizardPage) page).getSummaryData());
			}
		}
		return data;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		mProviderID = config.getAttribute("profile"); //$NON-NLS-1$
	}
}
