/*
 * Stand-in for the PHP Development Tools (PDT) type inference helpers, which no registry serves: only the
 * members this project calls, over the in-memory script model. Types are found by name in the module of
 * the asking type, then in the other modules of its project.
 */
package org.eclipse.php.internal.core.typeinference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.core.compiler.PHPFlags;

public class PHPModelUtils {

	/** The direct supertypes of a type that can be found, in declaration order. */
	public static IType[] getSuperTypes(IType type) {
		List<IType> result = new ArrayList<IType>();
		try {
			for (String name : type.getSuperClasses()) {
				IType t = findType(type, name);
				if (t != null) {
					result.add(t);
				}
			}
		} catch (ModelException e) {
			// none
		}
		return result.toArray(new IType[result.size()]);
	}

	private static IType findType(IType context, String name) throws ModelException {
		String simple = name.substring(name.lastIndexOf('\\') + 1);
		ISourceModule own = context.getSourceModule();
		for (IType t : own.getTypes()) {
			if (t.getElementName().equalsIgnoreCase(simple)) {
				return t;
			}
		}
		IScriptProject project = own.getScriptProject();
		if (project != null) {
			for (ISourceModule m : project.getSourceModules()) {
				for (IType t : m.getTypes()) {
					if (t.getElementName().equalsIgnoreCase(simple)) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The abstract and interface methods of the type's supertypes that neither the type nor a class
	 * above it implements, nearest supertype first.
	 */
	public static IMethod[] getUnimplementedMethods(IType type, IProgressMonitor monitor) throws ModelException {
		Set<String> implemented = new LinkedHashSet<String>();
		List<IType> all = new ArrayList<IType>();
		collect(type, all);
		for (IType t : all) {
			if (!PHPFlags.isInterface(t.getFlags())) {
				for (IMethod m : t.getMethods()) {
					if (!PHPFlags.isAbstract(m.getFlags())) {
						implemented.add(m.getElementName().toLowerCase());
					}
				}
			}
		}
		List<IMethod> result = new ArrayList<IMethod>();
		for (IType t : all) {
			if (t == type) {
				continue;
			}
			boolean isInterface = PHPFlags.isInterface(t.getFlags());
			for (IMethod m : t.getMethods()) {
				String key = m.getElementName().toLowerCase();
				if ((isInterface || PHPFlags.isAbstract(m.getFlags())) && implemented.add(key)) {
					result.add(m);
				}
			}
		}
		return result.toArray(new IMethod[result.size()]);
	}

	private static void collect(IType type, List<IType> all) {
		if (all.contains(type)) {
			return;
		}
		all.add(type);
		for (IType t : getSuperTypes(type)) {
			collect(t, all);
		}
	}

	/** The declaration of the method in the module's syntax tree; null if none. */
	public static MethodDeclaration getNodeByMethod(ModuleDeclaration module, IMethod method) throws ModelException {
		if (module == null || method == null) {
			return null;
		}
		IType declaring = method.getDeclaringType();
		for (ASTNode node : module.getStatements()) {
			if (node instanceof TypeDeclaration && declaring != null
					&& ((TypeDeclaration) node).getName().equalsIgnoreCase(declaring.getElementName())) {
				for (MethodDeclaration m : ((TypeDeclaration) node).getMethods()) {
					if (m.getName().equalsIgnoreCase(method.getElementName())) {
						return m;
					}
				}
			} else if (node instanceof MethodDeclaration && declaring == null
					&& ((MethodDeclaration) node).getName().equalsIgnoreCase(method.getElementName())) {
				return (MethodDeclaration) node;
			}
		}
		return null;
	}

	/** The type that encloses the offset in the module, or null. */
	public static IType getCurrentType(ISourceModule module, int offset) {
		try {
			for (org.eclipse.dltk.core.IModelElement e = module.getElementAt(offset); e != null; e = e.getParent()) {
				if (e instanceof IType) {
					return (IType) e;
				}
			}
		} catch (ModelException e) {
			return null;
		}
		return null;
	}
}
