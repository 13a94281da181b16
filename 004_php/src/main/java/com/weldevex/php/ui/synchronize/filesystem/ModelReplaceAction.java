/*
 * Action for a synchronize page that fetches the selected resources from the remote side. It is
 * enabled only in outgoing or both mode, and only when the selection yields at least one resource
 * mapping. When run, it collects the same mappings again and wraps them in a scope manager. It
 * then runs a GetOperation synchronously on that scope and shows any failure in an error dialog.
 */
package com.weldevex.php.ui.synchronize.filesystem;

import com.weldevex.php.remote.ui.operations.GetOperation;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.team.core.subscribers.SubscriberScopeManager;
import org.eclipse.team.internal.ui.Utils;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;

/**
 * Replaces the selected resources by getting them from the remote side.
 */
public class ModelReplaceAction extends ModelMergeAction {

	public static final String REPLACE_ACTION_ID = "com.weldevex.php.remote.ui.synchronize.replaceAction"; //$NON-NLS-1$

	public ModelReplaceAction(String text,
			ISynchronizePageConfiguration configuration) {
		super(text, configuration);
		setId(REPLACE_ACTION_ID);
	}

	@Override
	protected boolean isEnabledForSelection(IStructuredSelection selection) {
		// Incoming and conflicts modes always return false, even when the selection has mappable
		// elements.
		int mode = getConfiguration().getMode();
		if (mode == ISynchronizePageConfiguration.OUTGOING_MODE
				|| mode == ISynchronizePageConfiguration.BOTH_MODE) {
			ResourceMapping[] mappings = getResourceMappings(selection);
			if (mappings.length > 0) {
				return true;
			}
		}
		return false;
	}

	private ResourceMapping[] getResourceMappings(
			IStructuredSelection selection) {
		List result = new ArrayList();
		for (Iterator iter = selection.iterator(); iter.hasNext();) {
			Object element = iter.next();
			// Elements that do not adapt to a mapping are skipped, so a selection made only of
			// such elements gives an empty array and disables the action.
			ResourceMapping mapping = Utils.getResourceMapping(element);
			if (mapping != null) {
				result.add(mapping);
			}
		}
		return (ResourceMapping[]) result.toArray(new ResourceMapping[result
				.size()]);
	}

	@Override
	public void run() {
		ResourceMapping[] mappings = getResourceMappings(getStructuredSelection());

		// The scope manager limits the get to exactly the mappings taken from the current
		// selection.
		SubscriberScopeManager manager = FileSystemOperation.createScopeManager("Get", mappings); //$NON-NLS-1$

		GetOperation getOperation = new GetOperation(getConfiguration()
				.getSite().getPart(), manager, true);
		try {
			// Cancelling the operation ends the action quietly, because the InterruptedException
			// branch shows no dialog.
			getOperation.run();
		} catch (InvocationTargetException e) {
			IStatus status = toStatus(e);
			ErrorDialog.openError(getConfiguration().getSite().getShell(),
					null, null, status);
		} catch (InterruptedException e) {
		}
	}

	private IStatus toStatus(Throwable e) {
		// Nested InvocationTargetExceptions are unwrapped one level per call until a real cause is
		// reached, so the dialog shows the underlying error; a null cause ends the recursion with
		// a status that has no exception.
		if (e instanceof InvocationTargetException) {
			return toStatus(((InvocationTargetException) e).getCause());
		}
		return new Status(IStatus.ERROR, "com.weldevex.php.remote.ui", 0, //$NON-NLS-1$
				Messages.ModelGetAction_2, e);
	}

}
