package com.weldevex.php.ide.internal.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard that needs an optional feature: init tells whether its plug-ins are installed (isContinue),
 * and says which are missing when they are not; the wizard then adds no pages and cannot finish.
 */
public abstract class AbstractInstallFeatureWizard extends AbstractToolbarWizard {

	protected boolean isContinue;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		List<String> missing = new ArrayList<String>();
		for (String id : getFeatureIDs()) {
			// Any bundle the platform does not have makes the feature missing. An empty id list
			// leaves isContinue true.
			if (Platform.getBundle(id) == null) {
				missing.add(id);
			}
		}
		isContinue = missing.isEmpty();
		if (!isContinue) {
			// With no workbench or active window, the dialog has no parent shell.
			MessageDialog.openInformation(workbench != null && workbench.getActiveWorkbenchWindow() != null
					? workbench.getActiveWorkbenchWindow().getShell() : null, getFeatureName(),
					NLS.bind(Messages.AbstractInstallFeatureWizard_0, getFeatureName(), String.join(", ", missing))); //$NON-NLS-1$
		}
	}

	@Override
	public boolean canFinish() {
		// Even with complete pages, the wizard cannot finish while plug-ins are missing.
		return isContinue && super.canFinish();
	}

	protected abstract String[] getFeatureIDs();

	protected abstract String getFeatureName();
}
