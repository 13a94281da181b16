/*
 * Starts a PHPUnit run by writing a temporary PHP script that lists the tests to run, then handing
 * a PHP executable launch of a bundled runner script to the superclass. launch checks the plugin
 * and the configuration, resolves the test types, and calls prepareTestScript to write the suite
 * file. It then copies the configuration into a working copy, where applyLaunchAttributes points
 * it at the runner script and applyEnvironment adds ZEND_PHPUNIT_* variables. envVariables is
 * filled by applyEnvironment and read back in launch for the port, so that order must hold. A
 * PHPUnitConnection on that port must open before the PHP process is started.
 */
package com.weldevex.php.phpunit.ui.launch;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;
import com.weldevex.php.phpunit.model.connection.PHPUnitConnection;
import com.weldevex.php.phpunit.ui.PHPUnitCodeCoverageFilter;
import com.weldevex.php.phpunit.ui.preference.PHPUnitPreferenceKeys;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;
import com.weldevex.php.ui.core.util.LicenseUIUtil;
import com.weldevex.php.utils.TempPHPFileWriter;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.php.internal.core.Logger;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.debug.core.launching.PHPExecutableLaunchDelegate;
import org.eclipse.swt.widgets.Display;

/**
 * Handles PHPUnit test launching.
 * 
 */
public class PHPUnitLaunchConfigurationDelegate extends PHPExecutableLaunchDelegate {

	/**
	 * Keys stored in the launch configuration: the shortcut writes the project, file, class,
	 * container and suite flag, and this delegate reads the project, file, code coverage, PHPUnit
	 * path, rerun and log XML keys.
	 */
	public static final String CLASS_ATTRIBUTE = "com.weldevex.php.phpunit.class"; //$NON-NLS-1$
	public static final String CODE_COVERAGE_ATTRIBUTE = "com.weldevex.php.phpunit.code_coverage"; //$NON-NLS-1$
	public static final String CONTAINER_ATTRIBUTE = "com.weldevex.php.phpunit.container"; //$NON-NLS-1$
	public static final String FILE_ATTRIBUTE = "com.weldevex.php.phpunit.file"; //$NON-NLS-1$
	public static final String PROJECT_ATTRIBUTE = "com.weldevex.php.phpunit.project"; //$NON-NLS-1$
	public static final String PHPUNIT_PATH_ATTRIBUTE = "com.weldevex.php.phpunit.phpunitPath"; //$NON-NLS-1$
	
	public static final String RERUN_ATTRIBUTE = "com.weldevex.php.phpunit.rerun"; //$NON-NLS-1$
	
	public static final String IS_SUITE_ATTRIBUTE = "com.weldevex.php.phpunit.is_suite"; //$NON-NLS-1$
	
	public static final String LOG_XML_ATTRIBUTE = "com.weldevex.php.phpunit.logXml"; //$NON-NLS-1$
	public static final String LOG_XML_LOCATION_ATTRIBUTE = "com.weldevex.php.phpunit.logXmlLocation"; //$NON-NLS-1$
	
	/**
	 * Environment variables handed to the runner script; applyEnvironment sets each one only when
	 * the configuration holds no value for it yet.
	 */
	private static final String PORT_ENV_VAR = "ZEND_PHPUNIT_PORT"; //$NON-NLS-1$
	private static final String PROJECT_LOCATION_ENV_VAR = "ZEND_PHPUNIT_PROJECT_LOCATION"; //$NON-NLS-1$
	private static final String TESTS_LOCATION_ENV_VAR = "ZEND_PHPUNIT_TESTS_LOCATION"; //$NON-NLS-1$
	private static final String LOG_XML_ENV_VAR = "ZEND_PHPUNIT_LOG_XML"; //$NON-NLS-1$

	/**
	 * Path of the runner script inside this plugin's bundle, resolved to a file path by
	 * getRunnerScriptPath.
	 */
	static final String SCRIPT_RESOURCE_PATH = "/resources/ZendPHPUnit.php"; //$NON-NLS-1$
	
	public static final String SCRIPT_PROJECT_TYPE = "SCRIPT_PROJECT"; //$NON-NLS-1$
	
	/**
	 * The shortcut uses this name as a configuration attribute key, with one of the three SCRIPT_*
	 * values below as its value.
	 */
	public static final String CONTAINER_TYPE_ENV_VAR = "ZEND_PHPUNIT_TESTS_CONTAINER_TYPE"; //$NON-NLS-1$
	
	public static final String SCRIPT_FOLDER_TYPE = "SCRIPT_FOLDER"; //$NON-NLS-1$
	public static final String SCRIPT_SOURCE_TYPE = "SCRIPT_SOURCE"; //$NON-NLS-1$
	
	@Override
	public void launch(
			final ILaunchConfiguration configuration, 
			final String mode,
			final ILaunch launch, 
			final IProgressMonitor monitor) throws CoreException {
		
		// Sanity check
		if (!PHPUnitPlugin.getDefault().isEnabled()) {
			LicenseUIUtil.showLicenseMessage();
			return;
		}
		
		// An invalid launch shows an error dialog and stops, like the project-name check below.
		if (!PHPUnitLaunchUtils.isPhpUnitLaunch(launch)) {
			showLaunchError(PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_Bad_Config);
			return;
		}
		
		// The coverage flag goes onto the launch object as "1", not into the saved configuration.
		if (configuration.getAttribute(CODE_COVERAGE_ATTRIBUTE, false)) {
			launch.setAttribute("collectCodeCoverage", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		String projectName = configuration.getAttribute(PROJECT_ATTRIBUTE, (String)null);
		if (projectName == null || projectName.length() == 0) {
			showLaunchError(PHPUnitMessages.PHPUnitLaunchShortcut_Unable_To_Generate);
			return;
		}
		
		IWorkspaceRoot workspace = ResourcesPlugin.getWorkspace().getRoot();
		IProject sourceProject = workspace.getProject(projectName);
		
		// With a workspace folder named ws and a configuration named MyTests, tmpId is
		// "ws.phpunit.MyTests.", the prefix for the temporary suite file and the log XML file.
		String root=workspace.getLocation().lastSegment();
		String tmpId = root+".phpunit."+configuration.getName()+"."; //$NON-NLS-1$ //$NON-NLS-2$
		
		// Without ATTR_LOCATION the launch ends here silently, with no dialog.
		String dir = configuration.getAttribute("ATTR_LOCATION", (String)null); //$NON-NLS-1$
		if (dir == null) {
			return;
		}
		
		// Test resolution and script writing each get 33 units of the parent monitor; subMonitor
		// is also passed on to super.launch.
		Collection<IType> typeCollection=PHPUnitLaunchUtils.resolveTestsToRun(configuration, createSubMonitor(monitor, 33));
		
		SubProgressMonitor subMonitor = createSubMonitor(monitor, 33);
		String suitePath = prepareTestScript(typeCollection, tmpId, sourceProject, configuration, subMonitor);
		// The coverage filter gets the path of the generated suite file.
		PHPUnitCodeCoverageFilter.setFilePath(suitePath);
		
		// Prepare the Launch object
		ILaunchConfigurationWorkingCopy wc;
		// An existing working copy is edited in place unless PHPUnitLaunchConfigurationTab.flag is
		// set, in which case a further working copy of it is taken.
		if(configuration.isWorkingCopy()){
			wc=(ILaunchConfigurationWorkingCopy)configuration;
			if (PHPUnitLaunchConfigurationTab.flag) {
				wc = configuration.getWorkingCopy();
			}
		}
		else{
			wc = configuration.getWorkingCopy();
		}
		applyLaunchAttributes(wc, projectName);
		applyEnvironment(wc, sourceProject, tmpId, suitePath);
		
		// super.launch runs the saved copy, so the runner script and environment set above take
		// effect.
		ILaunchConfiguration cnf = wc.doSave();
		
		// The port was put into envVariables by applyEnvironment just above, or kept from the
		// configuration, where a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int port = Integer.valueOf((String) envVariables.get(PORT_ENV_VAR));
		boolean launchOk = PHPUnitConnection.getInstance().launch(port, launch);
		// When the connection cannot be set up, no PHP process starts and the view is not shown.
		if (!launchOk) {
			return;
		}
		
		super.launch(cnf, mode, launch, subMonitor);
		
		PHPUnitView.showView(true);
	}

	/**
	 * Returns the path of the suite file. With resolved tests it writes their entries and, while
	 * flag is unset, returns at once, so any XML configuration is not added. If the FILE_ATTRIBUTE
	 * value ends with "xml", its location is written after the entries, or after an opening tag
	 * when there are no tests. With no tests and no XML file, this method writes nothing to the
	 * file.
	 */
	private String prepareTestScript(
			Collection<IType> result, String tmpId, IProject sourceProject, ILaunchConfiguration cnf, IProgressMonitor monitor) throws CoreException {
		// Generate dynamic test suite
		String configuration = cnf.getAttribute(FILE_ATTRIBUTE, (String)null);

		TempPHPFileWriter writer = new TempPHPFileWriter(tmpId);
		IScriptProject phpProject=DLTKCore.create(sourceProject);
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		
		if (result.size() != 0) {
			String phpUnitPath = cnf.getAttribute(PHPUNIT_PATH_ATTRIBUTE, (String)null);
			writeTestEntries(root, phpProject, writer, result, phpUnitPath, monitor);
			
			if (!PHPUnitLaunchConfigurationTab.flag) {
				return writer.getFile().getAbsolutePath();
			}
		}
		
		// For "/proj/phpunit.xml" the workspace path is turned into its location on disk, written
		// with forward slashes.
		if (configuration != null && configuration.endsWith("xml")) { //$NON-NLS-1$
			String configurationPath = root.getFile(new Path(configuration)).getLocation().toPortableString();
			if (result.size() != 0) {
				writer.writeLine("$GLOBALS['CONFIGURATION']='" + configurationPath + "';"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				writeConfigurationPreamble(root, phpProject, writer, configurationPath, monitor);
			}
		}
		
		return writer.getFile().getAbsolutePath();
	}
	
	/**
	 * Points the PHP executable launch at the runner script. If the script cannot be resolved, the
	 * error is logged and an empty path is stored. A rerun keeps its earlier working directory.
	 */
	private void applyLaunchAttributes(ILaunchConfigurationWorkingCopy wc, String projectName) throws CoreException {
		String zendPhpUnitScript = ""; //$NON-NLS-1$
		try {
			zendPhpUnitScript = getRunnerScriptPath();
		} catch (IOException e) {
			PHPUnitPlugin.logError(e);
		}

		wc.setAttribute("firstLineBreakpoint", false); //$NON-NLS-1$
		if (!wc.getAttribute(PHPUnitLaunchConfigurationDelegate.RERUN_ATTRIBUTE, false)) {
			wc.setAttribute("ATTR_WORKING_DIRECTORY", projectName); //$NON-NLS-1$
		}
		wc.setAttribute("ATTR_FILE", zendPhpUnitScript); //$NON-NLS-1$
		wc.setAttribute("ATTR_FILE_FULL_PATH", zendPhpUnitScript); //$NON-NLS-1$
		wc.setAttribute("ATTR_PROJECT_NAME", projectName); //$NON-NLS-1$
	}
	
	/**
	 * Values already in the configuration's environment win, so a user can preset any of them. For
	 * the log XML, createTempFile only reserves a unique name under tmpId. The file is deleted at
	 * once, and its path is kept in the configuration and the environment. With logging off, the
	 * stored location is cleared and the variable maps to null.
	 */
	@SuppressWarnings("unchecked")
	private void applyEnvironment(ILaunchConfigurationWorkingCopy wc, IProject sourceProject, String tmpId, String suitePath) throws CoreException {
		// Set the ZEND_PHPUNIT_* environment variables
		envVariables = wc.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, new HashMap());
		if (envVariables == null) {
			envVariables = new HashMap();
		}

		if (envVariables.get(TESTS_LOCATION_ENV_VAR) == null) {
			envVariables.put(TESTS_LOCATION_ENV_VAR, suitePath);
		}

		if (envVariables.get(PROJECT_LOCATION_ENV_VAR) == null) {
			envVariables.put(PROJECT_LOCATION_ENV_VAR, sourceProject.getLocation().toOSString());
		}

		if (envVariables.get(PORT_ENV_VAR) == null){
			int port = PHPUnitPreferenceKeys.getPort();
			envVariables.put(PORT_ENV_VAR, String.valueOf(port));
		}
		
		if (envVariables.get(LOG_XML_ENV_VAR) == null) {
			String logXmlLocation = null;
			if (wc.getAttribute(PHPUnitLaunchConfigurationDelegate.LOG_XML_ATTRIBUTE, false)) {
				try {
					File file = File.createTempFile(tmpId, ".xml"); //$NON-NLS-1$
					logXmlLocation = file.getAbsolutePath();
					
					wc.setAttribute(PHPUnitLaunchConfigurationDelegate.LOG_XML_LOCATION_ATTRIBUTE, logXmlLocation);
					file.delete();
				} catch (IOException e) {
					Logger.logException(e);
				}
			} else {
				wc.setAttribute(PHPUnitLaunchConfigurationDelegate.LOG_XML_LOCATION_ATTRIBUTE, (String)null);
			}
			envVariables.put(LOG_XML_ENV_VAR, logXmlLocation);
		}

		// Writes the map back so that the saved configuration carries the variables to the PHP
		// process.
		wc.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, envVariables);
	}

	/**
	 * Resolves the platform URL of the bundled script to a file URL and returns its path with OS
	 * separators; failure to resolve throws IOException.
	 */
	private String getRunnerScriptPath() throws IOException, MalformedURLException {
		URL url = new URL("platform:/plugin/com.weldevex.php.phpunit" + SCRIPT_RESOURCE_PATH); //$NON-NLS-1$
		String file = FileLocator.resolve(url).getFile();
		return new Path(file).toOSString();
	}
	
	private SubProgressMonitor createSubMonitor(IProgressMonitor parent, int totalWork) {
		return new SubProgressMonitor(parent, totalWork);
	}
	
	/**
	 * syncExec runs the dialog on the UI thread and blocks the launching thread until the call
	 * returns.
	 */
	private void showLaunchError(final String message) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ErrorDialog.openError(Display.getDefault().getActiveShell(),
					PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_Launching,
					PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_Unable_To_Run,
					new Status(Status.ERROR, "com.weldevex.php.phpunit", 0, message, null)); //$NON-NLS-1$
			}
		});
	}
	
	/**
	 * Used only when there are no test types: the file then holds just the opening tag and the
	 * configuration path, counted as one unit of work.
	 */
	private void writeConfigurationPreamble(IWorkspaceRoot root, IScriptProject sourceProject, TempPHPFileWriter writer, String configurationPath, IProgressMonitor monitor) throws CoreException {
		writer.writeLine("<?php"); //$NON-NLS-1$
		
		monitor.beginTask(PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_Preparing, 1);
		
		writer.writeLine("$GLOBALS['CONFIGURATION']='" + configurationPath + "';"); //$NON-NLS-1$ //$NON-NLS-2$
		monitor.worked(1);
	}

	/**
	 * Writes one $GLOBALS['ZendPHPUnitTests'] entry per type, one unit of work each. Here
	 * configuration holds the PHPUnit path attribute, taken as project-relative. While flag is
	 * set, cancellation and missing files are both ignored.
	 */
	private void writeTestEntries(IWorkspaceRoot root, IScriptProject sourceProject, TempPHPFileWriter writer, Collection<IType> types, String configuration, IProgressMonitor monitor) throws CoreException {
		// Write test entries.
		boolean flag = PHPUnitLaunchConfigurationTab.flag;
		writer.writeLine("<?php"); //$NON-NLS-1$
		
		monitor.beginTask(PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_Preparing, types.size());
		
		PHPUnitSearchEngine engine = new PHPUnitSearchEngine(sourceProject);
		for (IType type : types) {
			if (monitor.isCanceled() && !flag)
				break;
			
			ISourceModule module = PHPToolkitUtil.getSourceModule(type);
			
			// A module with no resource uses its element name as the path; otherwise its location
			// on disk is used, or its workspace path when there is none.
			IResource resource = module.getResource();
			IPath path = null;
			if (resource == null) {
				path = new Path(module.getElementName());
			}
			else {
				path = resource.getLocation();
				if (path == null) {
					path = resource.getFullPath();
				}
			}
			
			if (root.getLocation().getDevice() != null && path.getDevice() == null) {
				path.setDevice(root.getLocation().getDevice());
			}
			
			if (!new File(path.toOSString()).exists() && !flag) {
				// File not on disk; skip it
				continue;
			}
			// A test class with no test suite of its own is written as "suite"; every other type
			// is written as "test".
			String testType = "test"; //$NON-NLS-1$
			if (engine.isTestClass(type) && !engine.hasTestSuite(type)) {
				testType = "suite"; //$NON-NLS-1$
			}
			// The configuration line is written again before each entry, so it appears once per
			// type.
			if (configuration != null && configuration.length() > 0) {
				IProject project = sourceProject.getProject();
				IFile iFile=project.getFile(new Path(configuration));
				String configurationPath = iFile.getLocation().toOSString();
				writer.writeLine("$GLOBALS['CONFIGURATION']='" + configurationPath + "';"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// For a class FooTest in namespace My, the entry reads
			// $GLOBALS['ZendPHPUnitTests'][]=array('file'=>'<path>/FooTest.php',
			// 'name'=>'My\FooTest', 'type'=>'test',); with each part on its own line.
			writer.writeLine("$GLOBALS['ZendPHPUnitTests'][]=array("); //$NON-NLS-1$
			writer.writeLine("\t'file'=>'" + path.toOSString() + "',"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeLine("\t'name'=>'" + type.getTypeQualifiedName("\\") + "'," ); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeLine("\t'type'=>'" + testType + "',"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeLine(");"); //$NON-NLS-1$
			monitor.worked(1);
		}
	}
}
