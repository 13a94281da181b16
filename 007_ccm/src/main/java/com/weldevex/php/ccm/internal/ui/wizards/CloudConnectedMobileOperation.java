/*
 * Creates the projects chosen in the new-project wizard inside one workspace-modifying operation.
 * Guided by MobileProjectData flags, execute first builds the PHP server project (nature,
 * framework, optional server and deployment target), then the Cordova mobile project. The mobile
 * project gets template content with a base URL that points at the server project, then its
 * config.xml is given an id, name and newest engine, and then the template's plugins are installed
 * from the Cordova registry. Editors for the results are opened afterwards on the UI thread.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.apigility.core.TemplateUtils;
import com.weldevex.php.apigility.ui.ApigilityUI;
import com.weldevex.php.ccm.core.Version;
import com.weldevex.php.ccm.core.builders.AbstractProjectBuilder;
import com.weldevex.php.ccm.core.builders.MobileProjectBuilder;
import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;
import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.thym.core.HybridProject;
import org.eclipse.thym.core.config.Engine;
import org.eclipse.thym.core.config.Widget;
import org.eclipse.thym.core.config.WidgetModel;
import org.eclipse.thym.core.engine.HybridMobileEngine;
import org.eclipse.thym.core.engine.internal.cordova.CordovaEngineProvider;
import org.eclipse.thym.core.plugin.CordovaPluginManager;
import org.eclipse.thym.core.plugin.FileOverwriteCallback;
import org.eclipse.thym.core.plugin.registry.CordovaPluginRegistryManager;
import org.eclipse.thym.core.plugin.registry.CordovaRegistryPlugin;
import org.eclipse.thym.ui.wizard.project.HybridProjectCreator;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.weldevex.php.common.ProfileModificationHelper;
import org.weldevex.php.framework.internal.core.project.ZendFramework2;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

public class CloudConnectedMobileOperation extends
		WorkspaceModifyOperation implements ProfileModificationHelper.Callback {

	/**
	 * Wizard data filled by the pages; its isCreateServer and isCreateMobile flags decide which
	 * half of the work runs.
	 */
	private MobileProjectData data;
	private IProjectProvider mobileProvider;
	/**
	 * Can be null when the wizard has no server project name; it is read only on the
	 * isCreateServer paths.
	 */
	private IProjectProvider serverProvider;

	public CloudConnectedMobileOperation(MobileProjectData data,
			IProjectProvider mobileProvider, IProjectProvider serverProvider) {
		this.data = data;
		this.serverProvider = serverProvider;
		this.mobileProvider = mobileProvider;
	}

	/**
	 * Required by ProfileModificationHelper.Callback; nothing is done when it fires.
	 */
	@Override
	public void runCallback() {
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {
		try {
			// Three units are declared; one is reported after the server step and one after the
			// mobile step, whether or not each step ran.
			monitor.beginTask(Messages.CloudConnectedMobileOperation_TaskLabel, 3);
			monitor.subTask(Messages.CloudConnectedMobileOperation_SubTaskLabel);

			// createServerContents relies on createServerProject having created and opened the
			// project that serverProvider returns.
			if (data.isCreateServer()) {
				createServerProject(monitor);
				createServerContents(monitor);
			}

			monitor.worked(1);

			if (data.isCreateMobile()) {
				createMobileProject(monitor);
				createMobileContents(monitor);
			}

			monitor.worked(1);

			// Opening editors must happen on the display thread, and the wizard runs this
			// operation forked, so the call is posted with asyncExec and runs after execute
			// returns.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					openFilesInEditor();
				}
			});
		} finally {
			// done runs in finally, so the monitor is closed even when a step throws.
			monitor.done();
		}
	}

	private void openFilesInEditor() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();

		try {
			if (data.isCreateServer()) {
				IProject serverProject = ResourcesPlugin.getWorkspace()
						.getRoot().getProject(data.getServerProjectName());
				ApigilityUI.openEditor(page, serverProject);
			}
			if (data.isCreateMobile()) {
				IProject mobileProject = ResourcesPlugin.getWorkspace()
						.getRoot().getProject(data.getMobileProjectName());
				// config.xml is looked for at the project root first, and under www when it is not
				// there.
				IFile configFile = mobileProject.getFile("config.xml"); //$NON-NLS-1$
				if (!configFile.exists()) {
					configFile = mobileProject.getFolder("www").getFile("config.xml"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				IDE.openEditor(page, configFile);

				// Also selects the opened file in the active window's navigator views.
				BasicNewResourceWizard.selectAndReveal(
						configFile, window);
			}
		} catch (CoreException e) {
			// A failure to open an editor is only logged; the created projects stay as they are.
			MobileUI.logError(e);
		}
	}

	/**
	 * The project is created by name only; the result is the provider's handle, so that handle
	 * must name the same project.
	 */
	private IProject createMobileProject(IProgressMonitor monitor)
			throws CoreException {
		HybridProjectCreator creator = new HybridProjectCreator();

		String projectName = mobileProvider.getProjectName();
		creator.createProject(projectName, null, null, null, null, monitor);
		return mobileProvider.getProject();
	}

	/**
	 * Order matters here: template content comes first, then config.xml is edited, then plugins
	 * are installed.
	 */
	private void createMobileContents(IProgressMonitor monitor) throws CoreException {
		IProject project = mobileProvider.getProject();

		try {
			String baseUrl = data.getBaseUrl();

			if (data.isCreateServer() && baseUrl != null) {
				if (!baseUrl.endsWith("/")) { //$NON-NLS-1$
					baseUrl += "/"; //$NON-NLS-1$
				}
				baseUrl += data.getServerProjectName();
			} else {
				// Used when no server project is created or no base URL was given.
				baseUrl = "<server-name>"; //$NON-NLS-1$
			}

			AbstractProjectBuilder template = new MobileProjectBuilder(project,
					data.getTemplate(), baseUrl, monitor);

			template.createContent();

			updateConfig(project);
			installPlugins(project, monitor);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.ccm.ui", //$NON-NLS-1$
					Messages.CloudConnectedMobileOperation_ErrorTitle, e));
		} finally {
			// Runs in finally, so the workspace sees the project's direct members even when
			// content creation failed.
			project.refreshLocal(IResource.DEPTH_ONE, monitor);
		}
	}

	private void createServerContents(IProgressMonitor monitor)
			throws CoreException {

		IProject project = serverProvider.getProject();

		TemplateUtils.createProjectStructure(project, data.getTemplate().getServerId(),
				monitor);

		IZendTarget target = data.getTarget();
		// Deployment is set up only when the user picked a target; without one, the project keeps
		// only its template structure.
		if (target != null) {
			ProjectUtils.configureProjectWithDeployment(monitor,
					serverProvider.getProject(), target);
			TemplateUtils.addDeploymentScriptToDeploymentDescriptior(project);
		}
	}

	private IProject createServerProject(IProgressMonitor pm) throws CoreException {
		IProject project = serverProvider.getProject();
		// An existing project is reused rather than replaced; a new one is opened at once because
		// the nature and framework setup below needs an open project.
		if (!project.exists()) {
			ProjectUtils.createProject(project, serverProvider.getLocationPath(), null);
			project.open(null);
		}

		ProjectUtils.configureProjectWithNature(project, pm,
				PHPVersion.getLatestVersion());
		ZendFramework2.configureProject(project, null, pm);
		// Server settings are applied only when the user chose a server other than the default.
		if (!data.isUseDefaultServer()) {
			ServerUtils.setupServerSettings(project, data.getServerName());
		}

		return project;
	}

	private void installPlugins(IProject project, IProgressMonitor monitor)
			throws CoreException {

		Assert.isNotNull(project);
		HybridProject hybridProject = HybridProject.getHybridProject(project);

		// overwrite all files without asking
		FileOverwriteCallback cb = new FileOverwriteCallback() {

			@Override
			public boolean isOverwiteAllowed(final String[] file) {
				return true;
			}

		};

		CordovaPluginRegistryManager client = new CordovaPluginRegistryManager();
		CordovaPluginManager pm = new CordovaPluginManager(hybridProject);

		List<ICordovaPlugin> templatePlugins = data.getTemplate().getPlugins();

		for (ICordovaPlugin templatePlugin : templatePlugins) {
			// Each template plugin is looked up by label; one label can stand for several full
			// plugin names, and each of them is installed.
			CorePlugin cordovaPlugin = CorePlugin.byLabel(templatePlugin.getName());

			List<String> pluginNames = cordovaPlugin.getFullNames();

			for (String name : pluginNames) {
				CordovaRegistryPlugin plugin = client.getCordovaPluginInfo(name);

				List<CordovaRegistryPlugin.RegistryPluginVersion> versions = plugin.getVersions();
				// Only the version whose number equals the registry's latest is installed; with
				// versions 1.0, 1.1 and 1.2 and latest 1.2, only 1.2 is installed.
				for (CordovaRegistryPlugin.RegistryPluginVersion version : versions) {
					if (plugin.getLatestVersion().equals(version.getVersionNumber())) {
						monitor.subTask(MessageFormat.format("Installing {0} plugin",
								version.getName()));
						pm.installPlugin(version, cb, true, monitor);
					}
				}
			}
		}
	}

	private void updateConfig(IProject project) throws CoreException {

		HybridProject hybridProject = HybridProject.getHybridProject(project);
		WidgetModel model = WidgetModel.getModel(hybridProject);
		Widget w = model.getWidgetForEdit();

		if (w != null) {
			String projectName = project.getName();
			// Example: project MyApp gets id com.myapp.id and name MyApp.
			w.setId("com." + projectName.toLowerCase() + ".id"); //$NON-NLS-1$ //$NON-NLS-2$
			w.setName(projectName);

			// set the newest available engine
			CordovaEngineProvider provider = new CordovaEngineProvider();

			List<HybridMobileEngine> engines = provider.getAvailableEngines();
			HybridMobileEngine engine = null;

			// The first engine is taken, then replaced only by one whose version compares strictly
			// greater, so when versions tie the earlier engine in the list is kept.
			for (HybridMobileEngine e : engines) {
				if (engine == null) {
					engine = e;
					continue;
				}

				Version currentVersion = Version.byName(engine.getVersion());
				Version newVersion = Version.byName(e.getVersion());

				if (newVersion.compareTo(currentVersion) > 0) {
					engine = e;
				}

			}

			// With no available engines, no engine entry is added, but the id and name changes are
			// still saved.
			if (engine != null) {
				Engine e = model.createEngine(w);
				e.setName(engine.getId());
				e.setVersion(engine.getVersion());
				w.addEngine(e);
			}

			// The save happens only inside this branch, so a null widget leaves config.xml
			// unchanged.
			model.save();
		}
	}
}
