package com.weldevex.php.ui.wizards;

import static com.weldevex.php.remote.RemoteFixture.project;
import static com.weldevex.php.remote.RemoteFixture.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Path;
import java.util.Observer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.php.internal.ui.wizards.PHPProjectWizardFirstPage;
import org.eclipse.php.internal.ui.wizards.WizardModel;
import org.eclipse.php.ui.wizards.ICompositeData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The remote group that the new PHP project wizard gets for its page, and the upload that the
 * wizard's model adapts to once the project is made.
 */
@SuppressWarnings("deprecation")
class RemoteGroupTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	@Test
	void groupHandsItsFolderToTheUpload(@TempDir Path remote) throws Exception {
		Shell shell = new Shell();
		// An array so the observer lambda can count notifications.
		int[] updates = new int[1];
		IDialogSettings settings = new DialogSettings("test");
		ICompositeData data = new ICompositeData() {
			public Composite getParentComposite() {
				return shell;
			}

			public Observer getObserver() {
				return (o, arg) -> updates[0]++;
			}

			public IDialogSettings getSettings() {
				return settings;
			}
		};
		// The adapter manager turns the composite data into the RemoteGroup, keyed by the first
		// page's class name.
		RemoteGroup group = (RemoteGroup) Platform.getAdapterManager().loadAdapter(data, PHPProjectWizardFirstPage.class.getName());
		group.enableCheck.setSelection(true);
		// setSelection fires no event, so the listener is triggered by hand.
		group.enableCheck.notifyListeners(SWT.Selection, null);
		assertFalse(group.isComplete());
		// Enabled without a path, the group is incomplete and puts RemoteGroup_5 in the model as
		// the error message.
		assertEquals(Messages.RemoteGroup_5, group.getWizardModel().getObject("ErrorMessage"));

		group.selectPath("Local:" + remote);
		assertTrue(group.isComplete());
		// The chosen path is stored first in the destination history of the given settings.
		assertEquals("Local:" + remote, settings.getArray("SharingWizardPage.STORE_DESTINATION_NAMES_ID")[0]);
		assertTrue(updates[0] > 0);
		WizardModel model = group.getWizardModel();
		assertEquals(Boolean.TRUE, model.getObject("REMOTE_GROUP_REMOTE_PROJECT_ENABLED"));

		IProject project = project("wizard1", "index.php", "<?php");
		model.putObject("SelectedProject", project);
		((IRunnableWithProgress) Platform.getAdapterManager().loadAdapter(model, IRunnableWithProgress.class.getName()))
				.run(new NullProgressMonitor());
		assertEquals("<?php", read(remote.resolve("wizard1/index.php")));
		assertTrue(RepositoryProvider.getProvider(project) instanceof FileSystemProvider);
		shell.dispose();
	}
}
