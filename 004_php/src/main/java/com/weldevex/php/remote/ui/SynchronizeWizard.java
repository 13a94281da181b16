package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemMergeContext;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemSynchronizeParticipant;
import com.weldevex.php.ui.wizards.CheckOutRemoteFolderWizard;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipant;
import org.eclipse.team.ui.synchronize.ModelParticipantWizard;

/**
 * Synchronizes remote projects chosen by the user in the Synchronize view; with none shared, it offers
 * to check one out.
 */
public class SynchronizeWizard extends ModelParticipantWizard {

	@Override
	protected String getPageTitle() {
		return Messages.SynchronizeWizard_0;
	}

	@Override
	protected IWizard getImportWizard() {
		// Offered when no project is shared yet, so that one can be checked out.
		return new CheckOutRemoteFolderWizard();
	}

	@Override
	protected IResource[] getRootResources() {
		// Only the remote subscriber's roots can be chosen.
		return FileSystemSubscriber.getInstance().roots();
	}

	@Override
	protected ISynchronizeParticipant createParticipant(ResourceMapping[] mappings) {
		// The scope manager takes the page title as its name. create() has initialized the context
		// before the participant gets it.
		return new FileSystemSynchronizeParticipant(
				FileSystemMergeContext.create(FileSystemOperation.createScopeManager(getPageTitle(), mappings)));
	}
}
