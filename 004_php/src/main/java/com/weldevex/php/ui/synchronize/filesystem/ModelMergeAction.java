package com.weldevex.php.ui.synchronize.filesystem;

import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ModelParticipantAction;

/**
 * An action of the remote projects' synchronize page that brings remote and local content together.
 */
public abstract class ModelMergeAction extends ModelParticipantAction {

	/**
	 * The text is the action's label; the configuration gives the page it acts on.
	 */
	public ModelMergeAction(String text, ISynchronizePageConfiguration configuration) {
		super(text, configuration);
	}
}
