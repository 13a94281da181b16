/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls, on the in-memory script model.
 */
package org.eclipse.php.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine.MatchRule;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.internal.core.ScriptProject;

/** Finds types and methods of the modules of a scope's project by name and flags. */
public class PhpModelAccess {

	private static final PhpModelAccess DEFAULT = new PhpModelAccess();

	public static PhpModelAccess getDefault() {
		return DEFAULT;
	}

	/**
	 * The types named so (PHP names ignore case) that have all of trueFlags and none of falseFlags.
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

	/** The types of the namespace named so; the model keeps no namespaces, so the name alone decides. */
	public IType[] findTypes(String namespace, String name, MatchRule rule, int trueFlags, int falseFlags,
			IDLTKSearchScope scope, IProgressMonitor monitor) {
		return findTypes(name, rule, trueFlags, falseFlags, scope, monitor);
	}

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

	private static ISourceModule[] modules(IDLTKSearchScope scope) {
		IScriptProject project = scope == null || scope.getElement() == null ? null : scope.getElement().getScriptProject();
		return project instanceof ScriptProject ? ((ScriptProject) project).getSourceModules() : new ISourceModule[0];
	}

	private static boolean matches(IMember member, String name, MatchRule rule, int trueFlags, int falseFlags)
			throws ModelException {
		String elementName = member.getElementName().toLowerCase();
		String wanted = name.toLowerCase();
		int flags = member.getFlags();
		return (rule == MatchRule.PREFIX ? elementName.startsWith(wanted) : elementName.equals(wanted))
				&& (flags & trueFlags) == trueFlags && (flags & falseFlags) == 0;
	}
}
