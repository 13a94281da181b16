package com.weldevex.php.ui.synchronize.filesystem;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.team.core.mapping.provider.SynchronizationContext;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ModelSynchronizeParticipant;
import org.eclipse.team.ui.synchronize.ModelSynchronizeParticipantActionGroup;
import org.eclipse.team.ui.synchronize.SynchronizePageActionGroup;

/**
 * The remote projects in the Synchronize view, whose context menu has "Replace with Remote".
 */
public class FileSystemSynchronizeParticipant extends ModelSynchronizeParticipant {

	public static final String ID = "com.weldevex.php.remote.ui.synchronizeParticipant"; //$NON-NLS-1$

	public FileSystemSynchronizeParticipant(SynchronizationContext context) {
		super(context);
		try {
			// Takes its id, name and image from the participant registered under ID. A
			// CoreException here becomes an unchecked failure of the constructor.
			setInitializationData(TeamUI.getSynchronizeManager().getParticipantDescriptor(ID));
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
		// A new secondary id for each instance keeps several participants of this kind apart in
		// the Synchronize view.
		setSecondaryId(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected void initializeConfiguration(ISynchronizePageConfiguration configuration) {
		super.initializeConfiguration(configuration);
		configuration.addActionContribution(new SynchronizePageActionGroup() {
			@Override
			public void initialize(ISynchronizePageConfiguration pageConfiguration) {
				super.initialize(pageConfiguration);
				// Replace joins the merge group of the page's context menu.
				appendToGroup(ISynchronizePageConfiguration.P_CONTEXT_MENU,
						ModelSynchronizeParticipantActionGroup.MERGE_ACTION_GROUP,
						new ModelReplaceAction(Messages.ModelReplaceAction_0, pageConfiguration));
			}
		});
	}
}
