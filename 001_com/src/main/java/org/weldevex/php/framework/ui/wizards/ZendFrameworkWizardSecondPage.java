/*
 * Prepares a newly created PHP project for the framework wizard. It creates the project resources
 * and, when detection is on, may detect a buildpath. When the wizard enables a skeleton, it adds
 * the framework nature, project options, the framework container and the JavaScript web nature.
 * When the hosting wizard is the tool variant, it then generates skeleton content on the UI thread
 * for the chosen mode and rebuilds the page's buildpath from the project's include paths. Progress
 * is reported against a 70-unit task, and the finally block ends the monitor even when a step
 * throws or is cancelled.
 */
package org.weldevex.php.framework.ui.wizards;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.DLTKLanguageManager;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.internal.ui.wizards.NewWizardMessages;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.ui.wizards.PHPProjectWizardFirstPage;
import org.eclipse.php.internal.ui.wizards.PHPProjectWizardSecondPage;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.eclipse.wst.jsdt.web.core.internal.project.JsWebNature;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.internal.model.ZendFrameworkContainerInitializer;
import org.weldevex.php.framework.ui.wizards.ZendFrameworkSkeletonGroup.SkeletonMode;

@SuppressWarnings("restriction")
public class ZendFrameworkWizardSecondPage extends PHPProjectWizardSecondPage {

	public ZendFrameworkWizardSecondPage(PHPProjectWizardFirstPage page) {
		super(page);
	}

	/**
	 * Steps run in a fixed order: bind the page to the project, record the location, create the
	 * resources, detect the buildpath, then configure. The wizard is cast to
	 * ZendFrameworkBasicProjectCreationWizard without a check, so hosting this page in any other
	 * wizard type fails with ClassCastException.
	 */
	protected void updateProject(IProgressMonitor monitor) throws CoreException, InterruptedException {
		boolean flipped = ZendFrameworkBasicProjectCreationWizard.layoutFlipped;
		final IScriptProject project = DLTKCore.create(fFirstPage.getProjectHandle());
		// Binds the inherited page state to the new project with no buildpath entries; later steps
		// reach the workspace project through getScriptProject.
		super.init(project, null, false);
		fCurrProjectLocation = getProjectLocationURI();

		// A null monitor is replaced so the later beginTask, worked and done calls need no null
		// checks.
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}

		try {
			// The total is fixed at 70 units; creation gets a 20-unit sub-monitor and buildpath
			// handling reports another 20 directly.
			monitor.beginTask(NewWizardMessages.ScriptProjectWizardSecondPage_operation_initialize, 70);
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}

			URI locationURI = fCurrProjectLocation;
			// A null location means the project lives in the workspace, so a URI is built from the
			// project name to record existing files; createProject still receives the null
			// location.
			if (fCurrProjectLocation == null) {
				try {
					locationURI = ZendProjectUtils.getWorkspaceLocationUri(getWorkspaceProject().getName());
				} catch (URISyntaxException e) {
					// A URISyntaxException from the workspace lookup is treated as impossible; the
					// assertion throws AssertionFailedException instead of continuing with a null
					// location.
					Assert.isTrue(false, "Can't happen"); //$NON-NLS-1$
				}
			}

			rememberExistingFiles(locationURI);

			createProject(getWorkspaceProject(), fCurrProjectLocation, new SubProgressMonitor(monitor, 20));

			// Stays null when detection is off or a .buildpath file already exists; init then
			// receives no detected entries.
			IBuildpathEntry[] classpathEntries = null;
			if (fFirstPage.getDetect()) {
				// An existing .buildpath file means detection is skipped, and its 20 units are
				// reported at once.
				if (getWorkspaceProject().getFile(".buildpath").exists()) { //$NON-NLS-1$
					monitor.worked(20);
				} else {
					// The detector is created for the language toolkit of the page's script
					// nature.
					classpathEntries = createBuildpathDetector(monitor,
							DLTKLanguageManager.getLanguageToolkit(getScriptNature())).getBuildpath();
					if (flipped) {
					monitor.worked(20);
				}
				}
			}
			monitor.worked(20);

			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}

			final IWizard wizard = getWizard();
			// Only a wizard with the skeleton enabled gets the nature, options, container and
			// JavaScript setup; otherwise the project keeps only what createProject produced.
			if (((ZendFrameworkBasicProjectCreationWizard) wizard).isSkeletonEnabled()) {
				// Re-binds the page with the detected entries, which may be null, before the
				// nature and configuration steps run.
				init(getScriptProject(), classpathEntries, false);

				// The framework nature is added before configureScriptProject, so the
				// configuration step runs on a project that already has it.
				ZendFrameworkNature.addNature(new SubProgressMonitor(monitor, 30), project.getProject());

				configureScriptProject(new SubProgressMonitor(monitor, 30));

				setPhpLangOptions();
				
				// set container
				ZendFrameworkContainerInitializer.addContainerEntry(project,
						ZendFrameworkContainerInitializer.CONTAINER_ENTRY);

				addJavaScriptNature(monitor);
			}

			if (wizard instanceof ZendFrameworkToolProjectCreationWizard) {
				final IProgressMonitor runMonitor = monitor;
				final ZendFrameworkToolProjectCreationWizard toolWizard = (ZendFrameworkToolProjectCreationWizard) wizard;
				final Display display = getShell().getDisplay();
				// syncExec runs generation on the display thread and blocks until it returns, so
				// the include paths read afterwards already contain what it added.
				display.syncExec(new Runnable() {
					public void run() {
						BusyIndicator.showWhile(display, new Runnable() {
							public void run() {
								final SkeletonMode mode = toolWizard.getSkeletonMode();
								// SAMPLE and FULL both generate project content; only FULL also
								// adds a JavaScript container entry; any other mode does neither.
								if (mode == SkeletonMode.SAMPLE || mode == SkeletonMode.FULL) {
									toolWizard.createProject(runMonitor);
								}
								if (mode == SkeletonMode.FULL) {
									final IPath path = new Path(
											"com.weldevex.jsdt.support.dojo.LIBRARY"); //$NON-NLS-1$
									final IIncludePathEntry entry = JavaScriptCore.newContainerEntry(path);
									final IJavaScriptProject jProject = JavaScriptCore
											.create(fFirstPage.getProjectHandle());
									try {
										toolWizard.addIncludePathEntry(jProject, entry, runMonitor);
									} catch (JavaScriptModelException e) {
										// A failure to add the JavaScript entry is logged and not
										// rethrown, so the include path extraction below still
										// runs.
										ZendFrameworkPlugin.logError(e);
									}
								}
							}
						});
					}
				});
				// extract include path
				final IncludePathManager manager = IncludePathManager.getInstance();
				final IncludePath[] includePaths = manager.getIncludePaths(project.getProject());
				// Only include paths flagged as buildpath whose entry is an IBuildpathEntry are
				// kept. super.init then replaces the page's buildpath with them, and the location
				// is read again.
				List<IBuildpathEntry> paths = new ArrayList<IBuildpathEntry>();
				for (IncludePath path : includePaths) {
					if (path.isBuildpath()) {
						final Object entry = path.getEntry();
						if (entry instanceof IBuildpathEntry) {
							paths.add((IBuildpathEntry) entry);
						}
					}
				}
				// init path
				super.init(project, paths.toArray(new IBuildpathEntry[paths.size()]), false);
				fCurrProjectLocation = getProjectLocationURI();												
			}
		} finally {
			monitor.done();
		}
	}

	/**
	 * Resolves the resource project through getScriptProject on each call instead of caching it.
	 */
	private IProject getWorkspaceProject() {
		return getScriptProject().getProject();
	}
	
	/**
	 * ASP-style tags are turned off and the PHP language level is set to 5.3; being protected, a
	 * subclass can override both.
	 */
	protected void setPhpLangOptions() {
		ProjectOptions.setSupportingAspTags(false, getWorkspaceProject());
		ProjectOptions.setPhpVersion(PHPVersion.PHP5_3, getWorkspaceProject());
	}
	
	/**
	 * Configures JsWebNature on the workspace project with a one-unit sub-monitor of the caller's
	 * monitor.
	 */
	protected void addJavaScriptNature(IProgressMonitor monitor)
			throws CoreException, JavaScriptModelException {
		new JsWebNature(getWorkspaceProject(), new SubProgressMonitor(monitor, 1)).configure();
	}
}
