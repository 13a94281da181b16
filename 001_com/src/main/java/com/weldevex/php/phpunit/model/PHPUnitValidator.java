package com.weldevex.php.phpunit.model;

import com.weldevex.php.phpunit.PHPUnitMessages;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.documentModel.provisional.contenttype.ContentTypeIdForPHP;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.ui.util.StatusInfo;

/**
 * This class specifies some PHPUnit validation features.
 * 
 * 
 */
public class PHPUnitValidator {

	/**
	 * Matches exactly one unqualified identifier: a letter or underscore, then letters, digits or
	 * underscores. "My_Test2" passes; "2Test" and "Ns\Test" fail. Only ASCII letters are accepted.
	 */
	public static final String IDENTIFIER_PATTERN = "[a-zA-Z_][a-zA-Z0-9_]*";

	/**
	 * Verifies whether the provided class name is valid PHP class name and
	 * reports any problem to the status. The trimmed class name is always
	 * returned.
	 * 
	 * @param cls
	 *            class name
	 * @param project
	 *            project class should be in (can be null)
	 * @param status
	 *            result status (can be null)
	 * @return corrected class name (trimmed)
	 */
	public static String validateClassName(String cls, IProject project, StatusInfo status) {
		// cls must not be null. It is trimmed first, so "  FooTest " is checked and returned as
		// "FooTest".
		cls = cls.trim();
		if (cls.length() == 0) {
			if (status != null) {
				status.setError(PHPUnitMessages.PHPUnitValidator_Empty_Class_Name);
			}
			return cls;
		} else {
			// matches() requires the whole trimmed name to fit IDENTIFIER_PATTERN, not just a
			// prefix of it.
			Pattern pattern = Pattern.compile(IDENTIFIER_PATTERN);
			Matcher matcher = pattern.matcher(cls);
			if (!matcher.matches()) {
				if (status != null) {
					status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Class_Invalid, cls));
				}
				return cls;
			}
			// The existence check runs only when a project is given. A class that already exists
			// sets an error, but the name is still returned.
			if (project != null) {
				IType[] types = findTypesInProject(cls, project);
				if (types != null && types.length > 0) { //class exists
					if (status != null) {
						status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Class_Exists, new Object[] { project.getName(), cls }));
					}
				}
			}

			// After a full match, group() is the entire trimmed input, so this equals cls.
			return matcher.group();
		}
	}

	/**
	 * Looks up types with exactly this name, limited to the given project's script scope. The
	 * result may be null or empty when nothing matches.
	 */
	private static IType[] findTypesInProject(String class_name, IProject project) {
		IScriptProject scriptProject = DLTKCore.create(project);

		IDLTKSearchScope scope = SearchEngine.createSearchScope(scriptProject);
		PhpModelAccess modelAccessCache = PhpModelAccess.getDefault();
		return modelAccessCache.findTypes(class_name, ISearchEngine.MatchRule.EXACT, 0, 2056, scope, null);
	}

	/**
	 * Verifies whether the provided path to folder is valid. This method
	 * returns <code>null</code>, if incorrect path is provided.
	 * 
	 * @param value
	 *            path to folder
	 * @return existing folder or <code>null</code>
	 */
	public static IContainer resolveFolder(Object value) {
		return resolveFolder(value, false, null);
	}

	/**
	 * Verifies whether the provided path to folder is valid. This method
	 * returns <code>null</code>, if incorrect path is provided. If
	 * checkProject is set to <code>true</code> folder's project should be
	 * valid otherwise this method will return <code>null</code>.
	 * 
	 * @param value
	 *            path to folder
	 * @param checkProject
	 *            whether checks project or not
	 * @return existing folder or <code>null</code>
	 */
	public static IContainer resolveFolder(Object value, boolean checkProject) {
		return resolveFolder(value, checkProject, null);
	}

	/**
	 * Verifies whether the provided path to folder is valid. This method
	 * returns <code>null</code>, if incorrect path is provided. If
	 * checkProject is set to <code>true</code> the folder's project should be
	 * valid otherwise this method will return <code>null</code>.
	 * 
	 * @param value
	 *            path to folder
	 * @param checkProject
	 *            whether checks project or not
	 * @param status
	 *            result status (can be null)
	 * @return existing folder or <code>null</code>
	 */
	public static IContainer resolveFolder(Object value, boolean checkProject, StatusInfo status) {
		// Accepts a workspace path string or a container. Anything else, including null, is
		// rejected.
		String path;
		if (value instanceof String) {
			path = (String) value;
		} else if (value instanceof IContainer) {
			IContainer container = (IContainer) value;
			// An inaccessible container only records an error. Resolution continues with its
			// workspace path.
			path = container.getFullPath().toOSString();
			if (!container.isAccessible() && status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_Accessible, new Object[] { path }));
			}
		} else {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_Folder, new Object[] { value }));
			}
			return null;
		}
		// A string path is used as given, without trimming. An empty one is rejected before any
		// workspace lookup.
		if (path.length() == 0) {
			if (status != null) {
				status.setError(PHPUnitMessages.PHPUnitValidator_Folder_Name_Empty);
			}
			return null;
		}
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// The path is resolved against the workspace root, so it must be workspace-relative, such
		// as "/proj/tests", not a file system location.
		IPath iPath = new Path(path);
		IResource resource = root.findMember(iPath);
		if (resource == null) {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Folder_Not_Exists, new Object[] { path }));
			}
			return null;
		}
		// Files fail here. Only folders and projects, which are both containers, pass.
		if (!(resource instanceof IContainer)) {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_Folder, new Object[] { path }));
			}
			return null;
		}
		// resolveProject writes its own error into status, so this branch returns null without
		// adding another message.
		if (checkProject) {
			IProject project = resource.getProject();
			IProject result = resolveProject(project, status);
			if (result == null) {
				return null;
			}

			// The folder is looked up again and must also be accessible before it is returned.
			resource = root.findMember(iPath);
			if (resource == null || !resource.isAccessible()) {
				if (status != null) {
					status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Folder_Not_Accessible, new Object[] { path }));
				}
				return null;
			}
		}
		// Without checkProject, the folder is returned even when it is not accessible.
		return (IContainer) resource;
	}

	/**
	 * Resolves an element given either as a model element or as a name within project. The project
	 * check comes first, so an invalid project returns null before value is inspected.
	 */
	public static IModelElement resolveModelElement(Object value, IProject project, boolean checkProject, int elementType, StatusInfo status) {
		if (checkProject) {
			IProject result = resolveProject(project, status);
			if (result == null) {
				return null;
			}
		}
		if (value instanceof IModelElement) {
			// Both the element branch and the name branch need a project. A null project yields
			// null with no status message.
			if (project == null) {
				return null;
			}
			IModelElement modelElement = (IModelElement) value;
			IScriptProject scriptProject = modelElement.getScriptProject();
			IProject elementProject = scriptProject.getProject();
			if (elementProject != project) {
				// model element is located in another project
				// try to find same class (only for classes)
				IDLTKSearchScope scope = SearchEngine.createSearchScope(DLTKCore.create(project));
				PhpModelAccess modelAccessCache = PhpModelAccess.getDefault();
				IType[] interfaces = modelAccessCache.findTypes(modelElement.getElementName(), ISearchEngine.MatchRule.EXACT, 0, 8, scope, null);
				// An element from another project resolves only if a type with the same name is
				// found. The first match is then used.
				if (interfaces == null || interfaces.length < 1) {
					if (status != null) {
						status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_In_Project, new String[] { modelElement.getElementName(), project.getName() }));
					}
					return null;
				}
				modelElement = interfaces[0];
			}
			return modelElement;
		} else if (value instanceof String) {
			if (project == null) {
				return null;
			}
			// Names are trimmed. A blank name only produces a warning, not an error.
			String name = ((String) value).trim();
			if (name.length() == 0) {
				if (status != null) {
					status.setWarning(PHPUnitMessages.PHPUnitValidator_No_Element);
				}
				return null;
			}

			IScriptProject scriptProject = DLTKCore.create(project);

			IDLTKSearchScope scope = SearchEngine.createSearchScope(DLTKCore.create(project));

			IModelElement[] elements = null;

			Object model = null;
			// element type 7 searches for types, anything else for methods
			if (elementType == 7) {
				model = PhpModelAccess.getDefault().findTypes(name, ISearchEngine.MatchRule.EXACT, 0, 8, scope, null);
			} else {
				// Methods are matched by prefix, so "testFoo" also finds "testFooBar". A short
				// name can therefore give several matches.
				model = PhpModelAccess.getDefault().findMethods(name, ISearchEngine.MatchRule.PREFIX, 8192, 0, scope, null);
			}

			if (model == null || ((Object[]) model).length == 0) {
				if (status != null) {
					status.setWarning(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_No_Element_In_Project, new String[] { name, project.getName() }));
				}
				return null;
			}
			elements = (IModelElement[]) model;
			// When a status is given, several matches are rejected as ambiguous.
			if (elements.length > 1 && status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Multiple_Elements, new String[] { name, project.getName() }));
				return null;
			}
			return elements[0];
		}
		// A value that is neither an element nor a string only produces a warning.
		if (status != null) {
			status.setWarning(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Unknown_Element, new Object[] { value }));
		}
		return null;
	}

	/**
	 * Verifies whether the provided file name is valid and not exists in the
	 * specified container. If it's not valid an error is set on the status.
	 * 
	 * @param filename
	 *            file name
	 * @param parentContainer
	 *            parent folder
	 * @param status
	 *            result status (can be null)
	 * @return corrected file name (trimmed)
	 */
	public static String validateFileName(String filename, IContainer parentContainer, StatusInfo status) {
		// filename must not be null. It is trimmed before the checks and returned trimmed on every
		// path.
		filename = filename.trim();
		// The container is checked before the name, so a null parent reports a missing container
		// even when the name is empty.
		if (parentContainer == null) {
			if (status != null) {
				status.setError(PHPUnitMessages.PHPUnitValidator_No_Container);
			}
			return filename;
		}
		if (filename.length() == 0) {
			if (status != null) {
				status.setError(PHPUnitMessages.PHPUnitValidator_No_FileName);
			}
			return filename;
		}
		IPath path = new Path(filename);
		// Any existing member with this name counts as a clash, whether it is a file or a folder.
		IResource file = parentContainer.findMember(path);
		if (file != null) {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_File_Exists, new Object[] { filename, parentContainer.getName() }));
			}
			return filename;
		}
		// The name is checked against the PHP content type's associations. For example,
		// "FooTest.php" passes and "FooTest.txt" gets an error.
		// Without the PHP content type (no PHP core plug-in declares it), the .php extension decides.
		IContentType type = Platform.getContentTypeManager().getContentType(ContentTypeIdForPHP.ContentTypeID_PHP);
		boolean php = type != null ? type.isAssociatedWith(filename) : filename.toLowerCase().endsWith(".php"); //$NON-NLS-1$
		if (!php && status != null) {
			status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_File_Not_PHP, new Object[] { filename }));
		}
		return filename;
	}

	/**
	 * Verifies whether the provided object (name or project object) is valid
	 * PHP project name. If it's valid PHP project the method will return it,
	 * otherwise it will return <code>null</code>.
	 * 
	 * @param value
	 *            value to check
	 * @return project or <code>null</code>
	 */
	public static IProject resolveProject(Object value) {
		return resolveProject(value, null);
	}

	/**
	 * Verifies whether the provided object (name or project object) is valid
	 * PHP project name. If it's valid PHP project the method will return it,
	 * otherwise it will return <code>null</code>.
	 * 
	 * @param value
	 *            value to check
	 * @param status
	 *            result status (can be null)
	 * @return project or <code>null</code>
	 */
	public static IProject resolveProject(Object value, StatusInfo status) {
		String projectName;
		IProject project;
		// Project objects are used as they are. Names go through getProject, which returns a
		// handle even for a project that does not exist, so existence is decided by isAccessible
		// below.
		if (value instanceof IProject) {
			project = (IProject) value;
			projectName = project.getName();
		} else if (value instanceof String) {
			projectName = (String) value;
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			project = root.getProject(projectName);
		} else {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_Project, new Object[] { value }));
			}
			return null;
		}
		try {
			// The checks run in order: accessible, PHP nature, then not PHP4. Accessibility comes
			// first because hasNature throws CoreException for a project that is not open.
			if (project.isAccessible()) {
				if (project.hasNature("org.eclipse.php.core.PHPNature")) {
					// disable PHP4 project
					if (ProjectOptions.getPhpVersion(project).equals(PHPVersion.PHP4)) {
						if (status != null) {
							status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Project_Not_PHP_5, new Object[] { project.getName() }));
						}
						return null;
					}
					return project;
				} else {
					if (status != null) {
						status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Project_Not_PHP, new Object[] { project.getName() }));
					}
					return null;
				}
			} else {
				if (status != null) {
					status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Project_Not_Accessible, new Object[] { project.getName() }));
				}
				return null;
			}
		} catch (CoreException e) {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_No_Project, new String[] { projectName, e.getMessage() }));
			}
		}
		return project;
	}

	/**
	 * Each suite must belong to project and be recognised as a test by PHPUnitSearchEngine. The
	 * same array is returned, or null on the first failure.
	 */
	public static IType[] validateTestSuites(IType[] testSuites, IProject project, boolean checkProject, StatusInfo status) {
		if (checkProject) {
			IProject result = resolveProject(project, status);
			if (result == null) {
				return null;
			}
		}
		// Even after the optional check, a null project still yields null with no message.
		if (project == null) {
			return null;
		}
		// A null array and an empty array both return null; they differ only in the warning text.
		if (testSuites == null) {
			if (status != null) {
				status.setWarning(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Folder_No_Suites, new String[] { project.getName() }));
			}
			return null;
		}
		if (testSuites.length == 0) {
			if (status != null) {
				status.setWarning(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_No_Suites, new String[0]));
			}
			return null;
		}
		PHPUnitSearchEngine searchEngine = new PHPUnitSearchEngine(DLTKCore.create(project));
		for (int i = 0; i < testSuites.length; i++) {
			// Projects are compared by reference. A suite whose resource lies in another project
			// fails.
			if (testSuites[i].getResource().getProject() != project) {
				if (status != null) {
					status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_Exists, new String[] { testSuites[i].getElementName(), project.getName() }));
				}
				return null;
			}
			if (!searchEngine.isTest(testSuites[i])) {
				if (status != null) {
					status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Not_Test, new String[] { testSuites[i].getElementName() }));
				}
				return null;
			}
		}
		return testSuites;
	}

	/**
	 * The source folder that new PHP files of a project go to: the project itself, whose root is
	 * the include path of a PHP project. Null for no container.
	 */
	public static IContainer getSourceFolderOfProject(IContainer project) {
		return project == null ? null : project.getProject();
	}

	/**
	 * The source folder of a folder: the folder itself, since any folder of a PHP project can hold
	 * sources. Null for no container.
	 */
	public static IContainer getSourceFolderOfFolder(IContainer folder) {
		return folder;
	}

	/**
	 * Resolves the source folder text of a wizard (a workspace path) to an existing folder or
	 * project, with the errors of {@link #resolveFolder(Object, boolean, StatusInfo)}.
	 */
	public static IContainer validateSourceFolder(String value, boolean checkProject, StatusInfo status) {
		return resolveFolder(value == null ? "" : value.trim(), checkProject, status); //$NON-NLS-1$
	}

	/**
	 * Resolves the super class of a test (a type or a type name) in the project, with the messages
	 * of {@link #resolveModelElement(Object, IProject, boolean, int, StatusInfo)}. Anything found
	 * that is not a class is rejected.
	 */
	public static IModelElement validateSuperClass(Object value, IProject project, boolean checkProject, int elementType, StatusInfo status) {
		IModelElement element = resolveModelElement(value, project, checkProject, elementType, status);
		if (element != null && !(element instanceof IType)) {
			if (status != null) {
				status.setError(MessageFormat.format(PHPUnitMessages.PHPUnitValidator_Unknown_Element, new Object[] { element.getElementName() }));
			}
			return null;
		}
		return element;
	}
}
