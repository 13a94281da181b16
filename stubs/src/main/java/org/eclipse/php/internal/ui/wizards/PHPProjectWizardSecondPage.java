/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IDLTKLanguageToolkit;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.internal.ui.wizards.BuildpathDetector;
import org.eclipse.dltk.ui.wizards.BuildpathsBlock;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The page that makes the project: it creates the project at the first page's location, gives it
 * the PHP nature and its build path.
 */
public class PHPProjectWizardSecondPage extends WizardPage {

	protected final PHPProjectWizardFirstPage fFirstPage;
	protected URI fCurrProjectLocation;
	private IScriptProject scriptProject;
	private IBuildpathEntry[] entries;
	private final Set<String> existingFiles = new HashSet<String>();

	public PHPProjectWizardSecondPage(PHPProjectWizardFirstPage firstPage) {
		super("PHPProjectWizardSecondPage"); //$NON-NLS-1$
		fFirstPage = firstPage;
	}

	public void createControl(Composite parent) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText("The project is made with the PHP nature and its source folder on the build path."); //$NON-NLS-1$
		setControl(label);
	}

	/** The project and the build path entries it is to get (null: the project's folder). */
	public void init(IScriptProject project, IBuildpathEntry[] entries, boolean overrideExisting) {
		this.scriptProject = project;
		this.entries = entries;
	}

	public IScriptProject getScriptProject() {
		return scriptProject;
	}

	protected String getScriptNature() {
		return PHPToolkitUtil.NATURE_ID;
	}

	/** The project's location, null when it is in the workspace. */
	protected URI getProjectLocationURI() {
		return fFirstPage.isInWorkspace() ? null : fFirstPage.getLocationURI();
	}

	/** Notes the files at the location before the project is made. */
	protected void rememberExistingFiles(URI location) {
		existingFiles.clear();
		String[] names = new File(location).list();
		if (names != null) {
			existingFiles.addAll(java.util.Arrays.asList(names));
		}
	}

	protected void createProject(IProject project, URI location, IProgressMonitor monitor) throws CoreException {
		BuildpathsBlock.createProject(project, location, monitor);
	}

	protected BuildpathDetector createBuildpathDetector(IProgressMonitor monitor, IDLTKLanguageToolkit toolkit)
			throws CoreException {
		return new BuildpathDetector(scriptProject.getProject(), toolkit);
	}

	/** Gives the project the PHP nature and its build path. */
	protected void configureScriptProject(IProgressMonitor monitor) throws CoreException, InterruptedException {
		IProject project = scriptProject.getProject();
		BuildpathsBlock.addScriptNature(project, monitor, getScriptNature());
		scriptProject.setRawBuildpath(entries != null ? entries
				: new IBuildpathEntry[] { DLTKCore.newSourceEntry(project.getFullPath()) }, monitor);
	}

	/** Makes the project: created, then configured. */
	protected void updateProject(IProgressMonitor monitor) throws CoreException, InterruptedException {
		init(DLTKCore.create(fFirstPage.getProjectHandle()), null, false);
		fCurrProjectLocation = getProjectLocationURI();
		createProject(scriptProject.getProject(), fCurrProjectLocation, monitor);
		configureScriptProject(monitor);
	}

	public void performFinish(IProgressMonitor monitor) throws CoreException, InterruptedException {
		updateProject(monitor == null ? new NullProgressMonitor() : monitor);
	}
}
