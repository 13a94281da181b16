/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls, on the in-memory script model.
 */
package org.eclipse.php.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine.MatchRule;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.php.core.compiler.PHPFlags;

/** Finds types and methods of the modules of a scope's project by name and flags. */
public class PhpModelAccess {

	private static final PhpModelAccess DEFAULT = new PhpModelAccess();

	public static PhpModelAccess getDefault() {
		return DEFAULT;
	}

	/**
	 * The types named so (PHP names ignore case) that have all of trueFlags and none of falseFlags. The
	 * model keeps no namespaces, so a qualified name is matched by its last segment.
	 */
	public IType[] findTypes(String name, MatchRule rule, int trueFlags, int falseFlags, IDLTKSearchScope scope,
			IProgressMonitor monitor) {
		List<IType> found = new ArrayList<IType>();
		for (ISourceModule module : modules(scope)) {
			try {
				for (IType type : module.getTypes()) {
					if (matches(type, name, rule, trueFlags, falseFlags)) {
						found.add(type);
					}
				}
			} catch (ModelException e) {
				// a module that cannot be read has no types to give
			}
		}
		return found.toArray(new IType[found.size()]);
	}

	/**
	 * The types of the namespace named so; the model keeps no namespaces, so the name alone decides, and
	 * every type is of the global namespace (flag {@value #GLOBAL}).
	 */
	public IType[] findTypes(String namespace, String name, MatchRule rule, int trueFlags, int falseFlags,
			IDLTKSearchScope scope, IProgressMonitor monitor) {
		return findTypes(name, rule, trueFlags & ~GLOBAL, falseFlags | PHPFlags.AccTrait | PHPFlags.AccNameSpace, scope,
				monitor);
	}

	/** The traits named so; the model keeps none apart from its types. */
	public IType[] findTraits(String namespace, String name, MatchRule rule, int trueFlags, int falseFlags,
			IDLTKSearchScope scope, IProgressMonitor monitor) {
		return findTypes(name, rule, (trueFlags & ~GLOBAL) | PHPFlags.AccTrait, falseFlags, scope, monitor);
	}

	/** The namespaces named so; the model keeps no namespaces, so none. */
	public IType[] findNamespaces(String qualifier, String name, MatchRule rule, int trueFlags, int falseFlags,
			IDLTKSearchScope scope, IProgressMonitor monitor) {
		return new IType[0];
	}

	/** The constants named so; the model keeps no constants, so none. */
	public IField[] findFields(String namespace, String name, MatchRule rule, int trueFlags, int falseFlags,
			IDLTKSearchScope scope, IProgressMonitor monitor) {
		return new IField[0];
	}

	/** The functions (declared outside classes) named so; every function is of the global namespace. */
	public IMethod[] findMethods(String namespace, String name, MatchRule rule, int trueFlags, int falseFlags,
			IDLTKSearchScope scope, IProgressMonitor monitor) {
		List<IMethod> found = new ArrayList<IMethod>();
		for (ISourceModule module : modules(scope)) {
			try {
				for (IMethod method : ((SourceModule) module).getMethods()) {
					if (matches(method, name, rule, trueFlags & ~GLOBAL, falseFlags)) {
						found.add(method);
					}
				}
			} catch (ModelException | ClassCastException e) {
				// a module that cannot be read has no functions to give
			}
		}
		return found.toArray(new IMethod[found.size()]);
	}

	/** The flag of the elements of the global namespace. */
	private static final int GLOBAL = 8192;

	/**
	 * The methods of the scope's types named so that have all of trueFlags and none of falseFlags.
	 */
	public IMethod[] findMethods(String name, MatchRule rule, int trueFlags, int falseFlags, IDLTKSearchScope scope,
			IProgressMonitor monitor) {
		List<IMethod> found = new ArrayList<IMethod>();
		for (ISourceModule module : modules(scope)) {
			try {
				for (IType type : module.getTypes()) {
					for (IMethod method : type.getMethods()) {
						if (matches(method, name, rule, trueFlags, falseFlags)) {
							found.add(method);
						}
					}
				}
			} catch (ModelException e) {
				// a module that cannot be read has no methods to give
			}
		}
		return found.toArray(new IMethod[found.size()]);
	}

	/** The modules of the scope's project: those of its PHP files, and those built in memory. */
	private static ISourceModule[] modules(IDLTKSearchScope scope) {
		// Only the scope's own project is walked. Buildpath libraries and other projects in the
		// scope are not searched, unlike PDT's index lookup.
		IScriptProject project = scope == null || scope.getElement() == null ? null : scope.getElement().getScriptProject();
		return project instanceof ScriptProject ? project.getSourceModules() : new ISourceModule[0];
	}

	private static boolean matches(IMember member, String name, MatchRule rule, int trueFlags, int falseFlags)
			throws ModelException {
		String elementName = member.getElementName().toLowerCase();
		String wanted = name.substring(name.lastIndexOf('\\') + 1).toLowerCase();
		int flags = member.getFlags();
		// Every rule except PREFIX is taken as an exact match here. CAMEL_CASE and PATTERN are not
		// honoured as PDT's index search does.
		return (rule == MatchRule.PREFIX ? elementName.startsWith(wanted) : elementName.equals(wanted))
				&& (flags & trueFlags) == trueFlags && (flags & falseFlags) == 0;
	}
}
