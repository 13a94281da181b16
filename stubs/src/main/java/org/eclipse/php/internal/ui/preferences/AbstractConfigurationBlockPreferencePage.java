/*
 * Stand-in for PDT UI's preference page of a configuration block (org.eclipse.php.ui), which no
 * registry serves: the page shows the block that a subclass makes, on the store that it sets.
 */
package org.eclipse.php.internal.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.sse.ui.internal.preferences.OverlayPreferenceStore;

public abstract class AbstractConfigurationBlockPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private final IPreferenceConfigurationBlock fConfigurationBlock;

	public AbstractConfigurationBlockPreferencePage() {
		setDescription();
		setPreferenceStore();
		fConfigurationBlock = createConfigurationBlock(new OverlayPreferenceStore(getPreferenceStore()));
	}

	protected abstract IPreferenceConfigurationBlock createConfigurationBlock(
			OverlayPreferenceStore overlayPreferenceStore);

	protected abstract String getHelpId();

	protected abstract void setDescription();

	protected abstract void setPreferenceStore();

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {
		Control control = fConfigurationBlock.createControl(parent);
		fConfigurationBlock.initialize();
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, getHelpId());
		}
		return control;
	}

	public boolean performOk() {
		fConfigurationBlock.performOk();
		return true;
	}

	protected void performDefaults() {
		fConfigurationBlock.performDefaults();
		super.performDefaults();
	}

	public void dispose() {
		fConfigurationBlock.dispose();
		super.dispose();
	}
}
