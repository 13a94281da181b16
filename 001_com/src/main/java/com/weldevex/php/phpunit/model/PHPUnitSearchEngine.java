package com.weldevex.php.phpunit.model;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;

/**
 * Finds the PHPUnit test classes (subclasses of PHPUnit's TestCase) and test suites (subclasses of
 * TestSuite, or classes with a static suite() method) of a script project, by the type hierarchy of
 * the project's script model.
 */
public class PHPUnitSearchEngine {

	/**
	 * These are bit flags that combine with |. FIND_TESTS | FIND_SUITES (3) asks for both kinds.
	 */
	public static final int FIND_SUITES = 1;
	public static final int FIND_TESTS = 2;

	/**
	 * Both the underscore name and the namespaced name are listed, so test classes written against
	 * either PHPUnit naming are found.
	 */
	private static final String[] TEST_CASE_BASES = { "PHPUnit_Framework_TestCase", "PHPUnit\\Framework\\TestCase" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] TEST_SUITE_BASES = { "PHPUnit_Framework_TestSuite", "PHPUnit\\Framework\\TestSuite" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String SUITE_METHOD = "suite"; //$NON-NLS-1$

	private final IScriptProject project;

	public PHPUnitSearchEngine(IScriptProject project) {
		this.project = project;
	}

	/**
	 * Whether the PHPUnit library is on the project's build path, so that its classes can be found.
	 */
	public boolean isReady() {
		try {
			for (IBuildpathEntry entry : project.getRawBuildpath()) {
				// Only a container entry with exactly this path counts. PHPUnit added as a plain
				// library or source entry does not make the engine ready.
				if (entry.isContainerEntry() && PhpUnitContainerInitializer.CONTAINER_PATH.equals(entry.getPath())) {
					return true;
				}
			}
		} catch (ModelException e) {
			// no build path readable: not ready
		}
		return false;
	}

	/**
	 * The test classes and/or suites (as the flags ask) among the given elements: script projects,
	 * folders, source modules or types.
	 */
	public IType[] search(Object[] scope, int flags, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		// A type reached twice, for example through a project and one of its modules both in
		// scope, is kept once, in first-found order.
		Set<IType> found = new LinkedHashSet<IType>();
		for (Object element : scope) {
			// Cancellation is checked between scope elements only, so a single project in scope is
			// searched to its end.
			if (monitor != null && monitor.isCanceled()) {
				throw new InterruptedException();
			}
			try {
				for (IType type : typesOf(element)) {
					if (((flags & FIND_TESTS) != 0 && isTestClass(type))
							|| ((flags & FIND_SUITES) != 0 && isTestSuite(type))) {
						found.add(type);
					}
				}
			} catch (ModelException e) {
				throw new InvocationTargetException(e);
			}
		}
		return found.toArray(new IType[found.size()]);
	}

	public IType[] findAllTests(IScriptProject scriptProject, boolean includeAbstract, IProgressMonitor monitor) {
		return find(scriptProject, FIND_TESTS | FIND_SUITES, includeAbstract, monitor);
	}

	public IType[] findTestClasses(IScriptProject scriptProject, boolean includeAbstract, IProgressMonitor monitor) {
		return find(scriptProject, FIND_TESTS, includeAbstract, monitor);
	}

	public IType[] findTestSuites(IScriptProject scriptProject, boolean includeAbstract, IProgressMonitor monitor) {
		return find(scriptProject, FIND_SUITES, includeAbstract, monitor);
	}

	private IType[] find(IScriptProject scriptProject, int flags, boolean includeAbstract, IProgressMonitor monitor) {
		try {
			List<IType> result = new ArrayList<IType>();
			for (IType type : search(new Object[] { scriptProject }, flags, monitor)) {
				if (includeAbstract || !Flags.isAbstract(type.getFlags())) {
					result.add(type);
				}
			}
			return result.toArray(new IType[result.size()]);
		} catch (InvocationTargetException e) {
			// A failure or a cancellation gives null, not an empty array, so callers must check
			// for null.
			return null;
		} catch (InterruptedException e) {
			return null;
		} catch (ModelException e) {
			return null;
		}
	}

	/** A class extending PHPUnit's TestCase, directly or through classes of the project. */
	public boolean isTestClass(IType type) {
		// A new seen set for each check keeps a cyclic hierarchy (A extends B, B extends A) from
		// recursing forever.
		return extendsOneOf(type, TEST_CASE_BASES, new LinkedHashSet<String>());
	}

	public boolean isTestCase(IType type) {
		return isTestClass(type);
	}

	/** A test class or a test suite. */
	public boolean isTest(IType type) {
		return isTestClass(type) || isTestSuite(type);
	}

	/** Whether the class declares a static suite() method. */
	public boolean hasTestSuite(IType type) {
		try {
			for (IMethod method : type.getMethods()) {
				// Only a static method named exactly "suite" counts. Its parameters and return
				// type are not checked.
				if (SUITE_METHOD.equals(method.getElementName()) && Flags.isStatic(method.getFlags())) {
					return true;
				}
			}
		} catch (ModelException e) {
			// no methods readable: no suite
		}
		return false;
	}

	private boolean isTestSuite(IType type) {
		return hasTestSuite(type) || extendsOneOf(type, TEST_SUITE_BASES, new LinkedHashSet<String>());
	}

	private boolean extendsOneOf(IType type, String[] bases, Set<String> seen) {
		String[] superClasses;
		try {
			superClasses = type.getSuperClasses();
		} catch (ModelException e) {
			return false;
		}
		if (superClasses == null) {
			return false;
		}
		for (String superClass : superClasses) {
			// A leading backslash is dropped, so "\PHPUnit\Framework\TestCase" and
			// "PHPUnit\Framework\TestCase" compare alike.
			String name = superClass.startsWith("\\") ? superClass.substring(1) : superClass; //$NON-NLS-1$
			for (String base : bases) {
				// The simple name is matched as well, so "extends TestCase" after a use statement
				// matches. So does any superclass whose last segment is TestCase.
				if (base.equals(name) || simpleName(base).equals(name)) {
					return true;
				}
			}
			// Each superclass name is resolved at most once per check.
			if (seen.add(name)) {
				IType superType = findType(name);
				if (superType != null && extendsOneOf(superType, bases, seen)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A name is resolved by its simple name only, within this engine's project. The first type
	 * with that name wins, whatever its namespace. With no project, only direct superclasses can
	 * match.
	 */
	private IType findType(String name) {
		if (project == null) {
			return null;
		}
		String simple = simpleName(name);
		for (ISourceModule module : project.getSourceModules()) {
			try {
				for (IType type : module.getTypes()) {
					if (type.getElementName().equals(simple)) {
						return type;
					}
				}
			} catch (ModelException e) {
				// skip the module
			}
		}
		return null;
	}

	/**
	 * For example, "PHPUnit\Framework\TestCase" gives "TestCase". A name without a backslash is
	 * returned whole, since -1 + 1 = 0.
	 */
	private static String simpleName(String name) {
		return name.substring(name.lastIndexOf('\\') + 1);
	}

	/**
	 * An element of any other kind yields an empty list.
	 */
	private List<IType> typesOf(Object element) throws ModelException {
		List<IType> types = new ArrayList<IType>();
		if (element instanceof IType) {
			types.add((IType) element);
		} else if (element instanceof ISourceModule) {
			for (IType type : ((ISourceModule) element).getTypes()) {
				types.add(type);
			}
		} else if (element instanceof IScriptProject) {
			for (ISourceModule module : ((IScriptProject) element).getSourceModules()) {
				types.addAll(typesOf(module));
			}
		} else if (element instanceof IModelElement) {
			// a folder: the modules of its project that lie under it
			IResource folder = ((IModelElement) element).getResource();
			IScriptProject scriptProject = ((IModelElement) element).getScriptProject();
			if (folder != null && scriptProject != null) {
				IPath folderPath = folder.getFullPath();
				for (ISourceModule module : scriptProject.getSourceModules()) {
					IResource resource = module.getResource();
					// A prefix of the full path, so modules in subfolders at any depth are
					// included.
					if (resource != null && folderPath.isPrefixOf(resource.getFullPath())) {
						types.addAll(typesOf(module));
					}
				}
			}
		}
		return types;
	}
}
