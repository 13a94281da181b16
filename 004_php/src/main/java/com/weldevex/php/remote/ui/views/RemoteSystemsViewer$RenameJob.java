/*
 * User-visible workspace job that renames each element to the new name at the same index, through
 * the view adapter supplied for it. After each successful rename it notifies the system registry:
 * remote elements get a remote resource change event carrying their old absolute name, and others
 * get a SystemResourceChangeEvent. The names, elements and adapters arrays are indexed alike.
 * Failures are reported in error dialogs; if the monitor was cancelled after some renames
 * succeeded, the dialog lists those names.
 */
package com.weldevex.php.remote.ui.views;

import java.util.Vector;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

class RemoteSystemsViewer$RenameJob extends WorkspaceJob {
		String[] names = null;
		Object[] elements = null;
		Object[] adapters = null;
		Object parent = null;
		String taskName = null;
		final RemoteSystemsViewer viewer;

		public RemoteSystemsViewer$RenameJob(RemoteSystemsViewer viewer,
				String[] names, Object[] elements,
				Object[] adapters, Object parent,
				String jobName) {
			super(jobName);
			this.viewer = viewer;
			this.names = names;
			this.elements = elements;
			this.adapters = adapters;
			this.parent = parent;
			setUser(true);
		}

		public IStatus runInWorkspace(IProgressMonitor monitor) {
			boolean fFlag = RemoteSystemsViewer.fallThrough;
			ISystemRegistry registry = RSECorePlugin
					.getTheSystemRegistry();

			Object element = null;
			// These are refreshed only for elements that have a remote adapter.
			String absoluteName = "";
			String name = "";

			Vector renamedNames = new Vector();

			try {
				int count = this.elements.length;
				monitor.beginTask(this.taskName, count);

				// Progress advances one unit per element, whether or not the rename succeeded.
				for (int k = 0; k < this.elements.length; k++) {
					element = this.elements[k];
					ISystemViewElementAdapter viewAdapter = (ISystemViewElementAdapter) this.adapters[k];

					ISystemRemoteElementAdapter remoteAdapter = this.viewer.getRemoteAdapter(element);

					if (remoteAdapter != null) {
						name = remoteAdapter.getName(element);
						absoluteName = remoteAdapter.getAbsoluteName(element);

						monitor.subTask(this.viewer.getRenamingMessage(name).getLevelOneText());
					}

					fire: {
						// doRename is given a null shell; a false result skips both the recorded
						// name and the event.
						if (viewAdapter.doRename(null, element, this.names[k], monitor)) {
							renamedNames.add(name);

							if (remoteAdapter != null) {
								ISubSystem subSystem = viewAdapter.getSubSystem(element);

								// Carries the old absolute name, which was captured before the
								// rename.
								registry.fireRemoteResourceChangeEvent(
										8, element, this.parent, subSystem, new String[] { absoluteName }, this);

								if (!fFlag)
									break fire;
							}

							registry
									.fireEvent(new SystemResourceChangeEvent(element, 65, this.parent));
						}
					}

					monitor.worked(1);
				}
			}
			catch (SystemMessageException exception) {
				// Only a cancelled run with earlier successes builds the list; for example,
				// renamed a and b give the text a, newline, b, which is substituted into message
				// RSEG1246.
				if ((monitor.isCanceled()) && (renamedNames.size() > 0)) {
					String renamedList = (String) renamedNames.get(0);

					int m = 1;
					int check = 0;

					if (!fFlag)
						check = 1;

					while (true) {
						if (check != 0) {
							if (m >= renamedNames.size()) {
								SystemMessage message = RSEUIPlugin.getPluginMessage("RSEG1246");

								message.makeSubstitution(renamedList);
								SystemMessageDialog.displayErrorMessage(this.viewer.shell, message);

								if (fFlag)
									break;

								return Status.OK_STATUS;
							}

							check = 0;
						}
						else {
							renamedList = renamedList + "\n" + renamedNames.get(m);
							m++;
							check = 1;
						}
					}
				}

				// Reached when nothing was renamed, when the monitor was not cancelled, or when
				// fallThrough is set.
				SystemMessageDialog
						.displayErrorMessage(this.viewer.shell, exception.getSystemMessage());
			} catch (Exception exception) {
				// Any other failure prints the stack trace and shows a message built from the
				// current element and the exception.
				exception.printStackTrace();

				SystemMessageDialog.displayErrorMessage(null, RSEUIPlugin
						.getPluginMessage("RSEG1064").makeSubstitution(element, exception), exception);
			}

			// Errors are reported through dialogs, so the job returns OK status in every case.
			return Status.OK_STATUS;
		}
	}
