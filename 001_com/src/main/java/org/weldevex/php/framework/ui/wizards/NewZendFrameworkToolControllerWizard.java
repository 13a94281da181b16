/*
 * Builds a "zf create controller <name>" command from the name on the single creation page and
 * runs it through the shared sequential session, connected at the selected project's location.
 * init stores the selection that addPages hands to the page, and performFinish reads the
 * controller name and project back from that page, so the page must exist before finish. Session
 * errors are logged and the finish still returns true.
 */
package org.weldevex.php.framework.ui.wizards;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.SessionException;
import org.weldevex.php.framework.ui.commands.CommandFactory;
import org.weldevex.php.framework.ui.commands.SequentialSession;
import org.weldevex.php.framework.ui.wizards.page.ZendFrameworkToolControllerCreationPage;

public class NewZendFrameworkToolControllerWizard extends Wizard implements
		INewWizard {

	protected IStructuredSelection selection;
	ZendFrameworkToolControllerCreationPage creationPage;
	private SequentialSession session;

	public NewZendFrameworkToolControllerWizard() {
		super();
		setNeedsProgressMonitor(true);
		setWindowTitle(FrameworkMessages.NewControllerWizard_title);
		// The session is fetched once here through SequentialSession.getInstance() and reused by
		// every finish of this wizard.
		session = SequentialSession.getInstance();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		creationPage = new ZendFrameworkToolControllerCreationPage(
				FrameworkMessages.NewControllerWizard_title, selection);
		addPage(creationPage);
	}

	public boolean performFinish() {
		createController();
		return true;
	}

	/**
	 * The name is appended unchanged, so "Index" gives "zf create controller Index". connect is
	 * called with the project's location URI before executeCommand. A SessionException from either
	 * call is logged, and OK_STATUS is returned in every case.
	 */
	private IStatus createController() {
		StringBuilder command = new StringBuilder();
		command.append("zf create controller ");
		command.append(creationPage.getControllerName());

		Command c = CommandFactory.create(command.toString());
		try {
			session.connect(creationPage.getSelectedProject().getLocationURI());
			session.executeCommand(c, null);
		} catch (SessionException e) {
			ZendFrameworkPlugin.logError(e);
		}
		return Status.OK_STATUS;
	}

}
