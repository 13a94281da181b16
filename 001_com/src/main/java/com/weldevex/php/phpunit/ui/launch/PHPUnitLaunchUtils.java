package com.weldevex.php.phpunit.ui.launch;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IProjectFragment;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.xml.core.internal.document.NodeImpl;

/**
 * Static helpers that derive PHPUnit launch configuration attributes from a selection or editor,
 * and resolve those attributes back into test types.
 */
public class PHPUnitLaunchUtils {

	/**
	 * Return current model element.
	 * 
	 * @return {@link IModelElement}
	 */
	public static IModelElement getModelElementFromEditor(IEditorPart part) {
		// Only file-backed editors yield an element; any other input, or a null part, gives null.
		if (part != null) {
			IEditorInput input = part.getEditorInput();
			if (input instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput) input).getFile();
				return PHPToolkitUtil.getSourceModule(file);
			}
		}
		return null;
	}

	/**
	 * Return current model element.
	 * 
	 * @param selection
	 *            {@link IStructuredSelection}
	 * @return {@link IModelElement}
	 */
	public static IModelElement getModelElementFromSelection(
			IStructuredSelection selection) {
		boolean flag = PHPUnitLaunchConfigurationTab.flag;
		if (!selection.isEmpty()) {
			Object sourceElement = selection.getFirstElement();
			// A selected XML DOM node never yields a model element.
			if (sourceElement instanceof NodeImpl) {
				return null;
			} else {
				if (sourceElement instanceof IModelElement) {
					IModelElement element = (IModelElement) sourceElement;
					// When PHPUnitLaunchConfigurationTab.flag is set, the walk starts at the
					// parent, so the selected element itself is never returned.
					if (flag) {
						element = element.getParent();
					}
					// walk up to the nearest type, source module or folder
					while (element != null && !(element instanceof IType)
							&& !(element instanceof ISourceModule)
							&& !(element instanceof IScriptFolder)) {
						element = element.getParent();
					}
					// Null when no ancestor is a type, source module or folder.
					return element;
				}

				if (sourceElement instanceof IResource) {
					return DLTKCore.create((IResource) sourceElement);
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param selectionOrEditor
	 *            {@link IStructuredSelection} or {@link IEditorPart}. Some of
	 *            parameters can be null.
	 * @return Resolved {@link IModelElement}
	 */
	protected static IModelElement resolveModelElement(Object selectionOrEditor) {
		IStructuredSelection selection = null;
		IEditorPart editor = null;
		IModelElement sourceElement = null;

		// Resolve selection by search selection object
		if (selectionOrEditor != null) {
			// Any other object is ignored and treated as if nothing was passed, which falls back
			// to the active page.
			if (selectionOrEditor instanceof IStructuredSelection) {
				selection = (IStructuredSelection) selectionOrEditor;
			} else if (selectionOrEditor instanceof IEditorPart) {
				editor = (IEditorPart) selectionOrEditor;
			}
		}

		// selection or editor is not defined, try active page
		if (selection == null && editor == null) {
			// With no active window there is nothing to resolve.
			if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) {
				return null;
			}
			IWorkbenchPage workbenchPage = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			if (workbenchPage == null) {
				return null;
			}
			ISelection workbenchSelection = workbenchPage.getSelection();
			if (workbenchSelection instanceof IStructuredSelection) {
				selection = (IStructuredSelection) workbenchSelection;
			}
			editor = workbenchPage.getActiveEditor();
		}
		// The selection wins; the editor is consulted only when the selection yields no element.
		if (selection != null) {
			sourceElement = PHPUnitLaunchUtils
					.getModelElementFromSelection(selection);
		}
		if (sourceElement == null && editor != null) {
			sourceElement = PHPUnitLaunchUtils.getModelElementFromEditor(editor);
		}
		return sourceElement;
	}

	/**
	 * Set provided name to wrapped {@link ILaunchConfigurationWorkingCopy}.
	 * Else provided name is empty, method use default name, provided by
	 * dialog that currently runs.
	 * 
	 * @param nameBase
	 *            if <code>null</code> of empty value name will be default, else
	 *            name will provided by {@link ILaunchConfigurationDialog}
	 *            generators.
	 */
	static void setConfigurationName(ILaunchConfigurationWorkingCopy configuration,
			String nameBase) {
		// Null and empty both fall back to the localized default name.
		if (nameBase == null) {
			nameBase = "";
		}
		if (nameBase.length() == 0) {
			nameBase = PHPUnitMessages.PHPUnitLaunchUtils_New_Config;
		}
		ILaunchConfigurationDialog dialog = PHPUnitLaunchConfigurationTab.getInstance()
				.getLaunchConfigurationDialog();
		// generateName turns the base into a name no other configuration uses; without a dialog
		// the base is used as is.
		if (dialog != null) {
			nameBase = dialog.generateName(nameBase);
		}
		configuration.rename(nameBase);
	}

	protected static void setProjectAttribute(IModelElement selected,
			ILaunchConfigurationWorkingCopy config) {
		// Only the project name is stored, and an element with no script project stores an empty
		// string; resolveTestsToRun reads it back to look up the workspace project.
		IScriptProject scriptProject = selected.getScriptProject();
		String project = "";
		if (scriptProject != null) {
			project = scriptProject.getElementName();
		}
		config.setAttribute("com.weldevex.php.phpunit.project", project);
	}

	/**
	 * Init launch configuration with preconfigured attributes of selected
	 * {@link IModelElement}.
	 */
	public static void initConfigurationFromElement(
			IModelElement selected,
			ILaunchConfigurationWorkingCopy config,
			IProgressMonitor monitor) {
		// A null element skips suite setup, and type setup then writes empty class and file
		// attributes.
		if (selected != null) {
			boolean flag = false;

			if (selected instanceof IScriptFolder || selected instanceof IProjectFragment) {
				flag = true;
			} else if (selected instanceof ISourceModule) {
				flag = true;
			} else if (selected instanceof IScriptProject) {
				flag = true;
			}

			if (flag) {
				PHPUnitLaunchUtils.initSuiteConfiguration(
						selected,
						config);
				// Unless PHPUnitLaunchConfigurationTab.flag is set, a suite-eligible element gets
				// only suite setup. With it set, type setup runs afterwards, overwrites is_suite
				// with false and renames the configuration.
				if (!PHPUnitLaunchConfigurationTab.flag) {
					return;
				}
			}
		}
		PHPUnitLaunchUtils.initTypeConfiguration(
				selected,
				config,
				monitor);
	}

	/**
	 * Init test case configuration.
	 * 
	 * @param sourceObject
	 *            Configuration temporally bind to that type.
	 */
	protected static void initTypeConfiguration(
			Object sourceObject,
			ILaunchConfigurationWorkingCopy configuration,
			IProgressMonitor monitor) {
		String className = "";
		String filePath = "";
		try {
			// Non-type sources leave class and file empty but still write the attributes, which
			// marks the configuration as a non-suite launch.
			if (sourceObject instanceof IType) {
				PHPUnitSearchEngine reader = new PHPUnitSearchEngine(
						((IType) sourceObject).getScriptProject());
				IType[] result = reader.search(
						new Object[] { sourceObject },
						PHPUnitSearchEngine.FIND_SUITES
								| PHPUnitSearchEngine.FIND_TESTS, monitor);

				// Only the first match is used, and with no match the configuration is left
				// unchanged. If the search is interrupted or throws, the empty values below are
				// written instead.
				if (result != null && result.length >= 1) {
					className = result[0].getElementName();
					IResource resource = result[0].getSourceModule().getResource();
					if (resource != null) {
						// Project-relative, e.g. "tests/FooTest.php"; resolveTestsToRun resolves
						// it against the stored project.
						filePath = resource.getProjectRelativePath().toString();
					}
				} else {
					return;
				}
			}
		} catch (InvocationTargetException e) {
		} catch (InterruptedException e) {
		}
		if (className == null) {
			className = "";
		}
		if (filePath == null) {
			filePath = "";
		}
		configuration.setAttribute(
				"com.weldevex.php.phpunit.class",
				className);
		configuration.setAttribute(
				"com.weldevex.php.phpunit.file",
				filePath);
		configuration.setAttribute(
				"com.weldevex.php.phpunit.is_suite",
				false);
		// The class name becomes the configuration name, and an empty one falls back to the
		// default name.
		PHPUnitLaunchUtils.setConfigurationName(
				configuration,
				className);
	}

	/**
	 * Init launch configuration for suite launch.
	 */
	static void initSuiteConfiguration(
			Object container,
			ILaunchConfigurationWorkingCopy configuration) {
		// With PHPUnitLaunchConfigurationTab.flag set, both the container attribute and the name
		// base stay empty, so the default name is used.
		boolean flag = PHPUnitLaunchConfigurationTab.flag;
		String name = "";
		String type = "";
		if (!flag) {
			// The container attribute holds the project-relative path of the element's resource,
			// and the container type its kind, as resolveTestsToRun reads them.
			IResource resource = container instanceof IModelElement
					? ((IModelElement) container).getResource()
					: (IResource) container;
			if (resource != null) {
				name = resource.getProjectRelativePath().toString();
				type = resource.getType() == IResource.FILE ? PHPUnitLaunchConfigurationDelegate.SCRIPT_SOURCE_TYPE
						: resource.getType() == IResource.FOLDER ? PHPUnitLaunchConfigurationDelegate.SCRIPT_FOLDER_TYPE
						: PHPUnitLaunchConfigurationDelegate.SCRIPT_PROJECT_TYPE;
			}
		}

		configuration.setAttribute(
				"com.weldevex.php.phpunit.container",
				name);
		configuration.setAttribute(
				PHPUnitLaunchConfigurationDelegate.CONTAINER_TYPE_ENV_VAR,
				type);
		configuration.setAttribute(
				"com.weldevex.php.phpunit.is_suite",
				true);
		String containerName = "";
		if (!flag) {
			if (container instanceof IModelElement) {
				containerName = ((IModelElement) container)
						.getElementName();
				// Model elements are named after the element; the return skips the second rename
				// below.
				PHPUnitLaunchUtils.setConfigurationName(
						configuration,
						containerName);
				return;
			}
			if (container instanceof IResource) {
				containerName = ((IResource) container).getName();
			}
		}
		PHPUnitLaunchUtils.setConfigurationName(
				configuration,
				containerName);
	}

	/**
	 * Check if this type of launches can be processed by phpunit launch
	 * delegate
	 * 
	 * @param launch
	 *            {@link ILaunch} to be checked
	 * @return if this ans be processes by delegate returns true, otherwise -
	 *         false.
	 */
	public static boolean isPhpUnitLaunch(ILaunch launch) {
		try {
			// Matching is by type id prefix, so every configuration type under
			// "com.weldevex.php.phpunit." counts. A configuration whose type cannot be read is not
			// treated as PHPUnit.
			if (!launch
					.getLaunchConfiguration().getType()
					.getIdentifier()
					.startsWith("com.weldevex.php.phpunit.")) {
				return false;
			}
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Set phpUnit path attribute from the nearest phpunit.xml found upwards
	 * from the selected resource.
	 * 
	 * @param selectedResource
	 * @param workingCopy
	 */
	public static void setPhpUnitPathAttribute(
			IResource selectedResource,
			ILaunchConfigurationWorkingCopy workingCopy) {
		boolean flag = PHPUnitLaunchConfigurationTab.flag;
		IContainer container;
		IFile phpunitConfig;

		if (selectedResource == null) {
			return;
		}
		// A file starts the search in its parent folder; any other resource is taken to be a
		// container.
		container = (selectedResource instanceof IFile)
				? selectedResource.getParent()
				: (IContainer) selectedResource;
		phpunitConfig = container.getFile(new Path("phpunit.xml"));

		// With PHPUnitLaunchConfigurationTab.flag set, the search starts one level higher and
		// skips the selected container itself, unless that container is the project.
		if (flag && !(container instanceof IProject)) {
			container = container.getParent();
			phpunitConfig = container.getFile(new Path("phpunit.xml"));
		}
		// Climbs until phpunit.xml exists or the candidate sits at the project root (one segment),
		// e.g. src/a/phpunit.xml, then src/phpunit.xml, then phpunit.xml.
		while (phpunitConfig.getProjectRelativePath().segmentCount() > 1
				&& !phpunitConfig.exists()) {
			container = container.getParent();
			phpunitConfig = container.getFile(new Path("phpunit.xml"));
		}
		// If none is found, the attribute is left untouched rather than cleared.
		if (phpunitConfig.exists()) {
			workingCopy.setAttribute(
					"com.weldevex.php.phpunit.phpunitPath",
					phpunitConfig.getProjectRelativePath().toOSString());
		}
	}

	/**
	 * Resolve the test classes to run for the given launch configuration.
	 * 
	 * @param configuration
	 *            {@link ILaunchConfiguration}.
	 * @param monitor
	 *            {@link IProgressMonitor}.
	 * @return Found test classes.
	 * @throws CoreException
	 */
	public static Collection<IType> resolveTestsToRun(ILaunchConfiguration configuration,
			IProgressMonitor monitor) throws CoreException {
		// These attributes are written by initSuiteConfiguration and initTypeConfiguration. Suite
		// mode searches the container; otherwise only the single stored class is looked up.
		boolean isSuite = configuration.getAttribute(
				"com.weldevex.php.phpunit.is_suite",
				false);
		String klass = configuration.getAttribute(
				"com.weldevex.php.phpunit.class",
				(String) null);
		String container = configuration.getAttribute(
				"com.weldevex.php.phpunit.container",
				(String) null);
		String resource = configuration.getAttribute(
				"com.weldevex.php.phpunit.file",
				(String) null);
		String projectName = configuration.getAttribute(
				"com.weldevex.php.phpunit.project",
				(String) null);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
				projectName);
		Collection<IType> testCases;

		if (isSuite) {
			testCases = PHPUnitLaunchUtils.findTests(
					monitor,
					DLTKCore.create(project),
					container,
					configuration.getAttribute("ZEND_PHPUNIT_TESTS_CONTAINER_TYPE",
							""));
			// An empty or failed search aborts the launch with an error that names the container.
			if (testCases == null || testCases.size() == 0) {
				throw new CoreException(new Status(
						IStatus.ERROR,
						"com.weldevex.php.phpunit",
						(new StringBuilder(String.valueOf(
								PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_No_Tests))).append(container).toString()));
			}
		} else {
			testCases = new ArrayList<IType>(1);
			// A non-suite configuration with no class name yields an empty collection, not an
			// error.
			if (klass != null && klass.length() != 0) {
				ISourceModule sourceModule = DLTKCore.createSourceModuleFrom(
						project.getFile(resource));
				testCases.add(sourceModule
						.getType(klass));
			}
		}
		return testCases;
	}

	/**
	 * Search all test classes by container path and type.
	 * 
	 * @param monitor
	 *            {@link IProgressMonitor}.
	 * @param scriptProject
	 *            {@link IScriptProject} inside of which the container is
	 *            resolved.
	 * @param resourcePath
	 *            Folder or script source path.
	 * @param containerType
	 *            SCRIPT_SOURCE, SCRIPT_FOLDER or SCRIPT_PROJECT.
	 */
	private static Collection<IType> findTests(IProgressMonitor monitor,
			IScriptProject scriptProject, String resourcePath, String containerType) {
		IModelElement containerElement = null;

		monitor.beginTask(
				PHPUnitMessages.PHPUnitLaunchConfigurationDelegate_Searching_Tests,
				1);
		// An unrecognized container type leaves the element null, and it is still passed to the
		// search.
		if ("SCRIPT_SOURCE".equals(containerType)) {
			containerElement = DLTKCore.create(scriptProject
					.getProject().getFile(resourcePath));
		}
		if ("SCRIPT_FOLDER".equals(containerType)) {
			containerElement = DLTKCore.create(scriptProject
					.getProject().getFolder(resourcePath));
		}
		if ("SCRIPT_PROJECT".equals(containerType)) {
			containerElement = DLTKCore.create(scriptProject
					.getProject());
		}
		IType[] finded = null;

		try {
			PHPUnitSearchEngine reader = new PHPUnitSearchEngine(scriptProject);
			finded = reader.search(
					new Object[] { containerElement },
					PHPUnitSearchEngine.FIND_TESTS
							| PHPUnitSearchEngine.FIND_SUITES,
					monitor);
			// Null here and from the caught failures below makes resolveTestsToRun raise its
			// no-tests error.
			if (finded == null) {
				return null;
			}
			return Arrays.asList(finded);
		} catch (InvocationTargetException e) {
			PHPUnitPlugin.logError(e);
		} catch (InterruptedException e) {
			PHPUnitPlugin.logError(e);
		}
		return null;
	}

}
