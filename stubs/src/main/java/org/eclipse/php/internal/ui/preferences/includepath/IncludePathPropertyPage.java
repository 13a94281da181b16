/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: its include path property
 * page in its plainest form, the project's library containers and Add Library... over the pages
 * registered at org.eclipse.dltk.ui.buildpathContainerPage.
 */
package org.eclipse.php.internal.ui.preferences.includepath;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.ui.wizards.buildpath.BuildpathContainerDefaultPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Lists the library containers of the project's build path; Add Library... asks for a library among
 * the registered container pages, then that page for its entry, which OK puts on the project's build
 * path and include path.
 */
public class IncludePathPropertyPage extends PropertyPage {

	private IScriptProject project;
	private final List<IBuildpathEntry> added = new ArrayList<IBuildpathEntry>();
	private org.eclipse.swt.widgets.List libraries;

	public IncludePathPropertyPage() {
		noDefaultButton();
	}

	protected Control createContents(Composite parent) {
		project = DLTKCore.create(getElement().getAdapter(IProject.class));
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Label label = new Label(composite, SWT.NONE);
		label.setText("Libraries on the include path:"); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		libraries = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.SINGLE);
		libraries.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Button add = new Button(composite, SWT.PUSH);
		add.setText("Add Library..."); //$NON-NLS-1$
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		add.addListener(SWT.Selection, event -> addLibrary());
		for (IBuildpathEntry entry : entries()) {
			show(entry);
		}
		return composite;
	}

	/** The container entries of the build path, with the ones added on this page. */
	private List<IBuildpathEntry> entries() {
		List<IBuildpathEntry> result = new ArrayList<IBuildpathEntry>();
		try {
			for (IBuildpathEntry entry : project.getRawBuildpath()) {
				if (entry.isContainerEntry()) {
					result.add(entry);
				}
			}
		} catch (ModelException e) {
			ILog.of(IncludePathPropertyPage.class).log(e.getStatus());
		}
		result.addAll(added);
		return result;
	}

	private void show(IBuildpathEntry entry) {
		IBuildpathContainer container = null;
		try {
			container = DLTKCore.getBuildpathContainer(entry.getPath(), project);
		} catch (ModelException e) {
			ILog.of(IncludePathPropertyPage.class).log(e.getStatus());
		}
		libraries.add(container == null || container.getDescription() == null ? entry.getPath().toString()
				: container.getDescription());
	}

	private void addLibrary() {
		AddLibraryWizard wizard = new AddLibraryWizard();
		if (new WizardDialog(getShell(), wizard).open() == WizardDialog.OK && wizard.entry != null) {
			for (IBuildpathEntry entry : entries()) {
				if (entry.getPath().equals(wizard.entry.getPath())) {
					setErrorMessage("The library is on the include path already."); //$NON-NLS-1$
					return;
				}
			}
			setErrorMessage(null);
			added.add(wizard.entry);
			show(wizard.entry);
		}
	}

	public boolean performOk() {
		if (!added.isEmpty()) {
			try {
				List<IBuildpathEntry> buildpath = new ArrayList<IBuildpathEntry>(List.of(project.getRawBuildpath()));
				buildpath.addAll(added);
				project.setRawBuildpath(buildpath.toArray(new IBuildpathEntry[buildpath.size()]), null);
				IncludePathManager.getInstance().appendEntriesToIncludePath(project.getProject(), added);
				added.clear();
			} catch (ModelException e) {
				ILog.of(IncludePathPropertyPage.class).log(e.getStatus());
				return false;
			}
		}
		return true;
	}

	/** Chooses a registered container page, then runs it; its selection is the entry to add. */
	private class AddLibraryWizard extends Wizard {
		private final List<IConfigurationElement> pages = List.of(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.dltk.ui.buildpathContainerPage")); //$NON-NLS-1$
		private BuildpathContainerDefaultPage chosen;
		private int chosenIndex = -1;
		IBuildpathEntry entry;

		AddLibraryWizard() {
			setWindowTitle("Add Library"); //$NON-NLS-1$
			setForcePreviousAndNextButtons(true);
		}

		public void addPages() {
			addPage(new WizardPage("library", "Add Library", null) { //$NON-NLS-1$ //$NON-NLS-2$
				private org.eclipse.swt.widgets.List names;

				public void createControl(Composite parent) {
					names = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.SINGLE);
					for (IConfigurationElement page : pages) {
						names.add(page.getAttribute("name")); //$NON-NLS-1$
					}
					names.addListener(SWT.Selection, event -> setPageComplete(true));
					setDescription("Choose the library to add."); //$NON-NLS-1$
					setPageComplete(false);
					setControl(names);
				}

				public IWizardPage getNextPage() {
					if (names.getSelectionIndex() >= 0 && names.getSelectionIndex() != chosenIndex) {
						try {
							chosenIndex = names.getSelectionIndex();
							chosen = (BuildpathContainerDefaultPage) pages.get(chosenIndex)
									.createExecutableExtension("class"); //$NON-NLS-1$
							chosen.initialize(project, entries().toArray(new IBuildpathEntry[0]));
							addPage(chosen);
						} catch (CoreException e) {
							setErrorMessage(e.getMessage());
						}
					}
					return chosen;
				}
			});
		}

		public boolean canFinish() {
			return chosen != null && chosen.isPageComplete();
		}

		public boolean performFinish() {
			if (!chosen.finish()) {
				return false;
			}
			entry = chosen.getSelection();
			return true;
		}
	}
}
