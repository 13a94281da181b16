/*
 * Fires a SystemResourceChangeEvent with type code 85 and no parent for the model object of the
 * owning job's context, through the RSE system registry, from the UI thread.
 */
package com.weldevex.php.remote.ui.views;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;

class RemoteSystemsViewer$CheckExistenceJob$1 implements Runnable {
		final RemoteSystemsViewer$CheckExistenceJob job;

		RemoteSystemsViewer$CheckExistenceJob$1(
				RemoteSystemsViewer$CheckExistenceJob job) {
			this.job = job;
		}

		public void run() {
			IAdaptable modelObject = this.job.context.getModelObject();
			RSECorePlugin.getTheSystemRegistry().fireEvent(
					new SystemResourceChangeEvent(modelObject, 85, null));
		}
	}
