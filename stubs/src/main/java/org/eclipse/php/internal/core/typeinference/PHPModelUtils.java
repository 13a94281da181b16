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
import org.eclipse.dltk.core.IField;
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
	 * The abstract and interface methods of the type and its supertypes that neither the type nor a
	 * class above it implements, the type's own first, then the nearest supertype's.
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

	/**
	 * The declaration of the method in the module's syntax tree, by its name or (for a fake method that
	 * stands for a declared one) by the place of its name; null if none.
	 */
	public static MethodDeclaration getNodeByMethod(ModuleDeclaration module, IMethod method) throws ModelException {
		if (module == null || method == null) {
			return null;
		}
		IType declaring = method.getDeclaringType();
		// Only the module's top-level statements are searched, so declarations nested inside a
		// namespace block are not found. PDT walks the whole tree.
		for (ASTNode node : module.getStatements()) {
			if (node instanceof TypeDeclaration && declaring != null
					&& ((TypeDeclaration) node).getName().equalsIgnoreCase(declaring.getElementName())) {
				for (MethodDeclaration m : ((TypeDeclaration) node).getMethods()) {
					if (m.getName().equalsIgnoreCase(method.getElementName()) || m.getNameStart() == method.getNameRange().getOffset()) {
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

	/** The name without its namespace part: B for A\\B. */
	public static String extractElementName(String name) {
		return name == null ? null : name.substring(name.lastIndexOf('\\') + 1);
	}

	/** The namespace part of a name (A for \\A\\B); null for a name without one. */
	public static String extractNameSpaceName(String name) {
		int last = name == null ? -1 : name.lastIndexOf('\\');
		return last < 0 ? null : name.substring(name.startsWith("\\") ? 1 : 0, Math.max(last, name.startsWith("\\") ? 1 : 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The namespace part of a name used at the offset; the model keeps no use statements to map it through. */
	public static String extractNamespaceName(String name, ISourceModule module, int offset) {
		// The module and offset are ignored, unlike PDT, which maps an aliased namespace through
		// the use statements in effect at the offset.
		return extractNameSpaceName(name);
	}

	/** The name of the element that a name used at the offset stands for (no aliases are kept). */
	public static String getRealName(String name, ISourceModule module, int offset, String defaultName) {
		// The module and offset are ignored. PDT resolves the name through the use statements in
		// effect at the offset.
		return extractElementName(name == null ? defaultName : name);
	}

	/** The fully qualified name of a name used at the offset, without the leading separator. */
	public static String getFullName(String name, ISourceModule module, int offset) {
		// The module and offset are ignored, so a relative or aliased name comes back as written.
		// PDT qualifies it with the current namespace or resolves the alias.
		return name.startsWith("\\") ? name.substring(1) : name; //$NON-NLS-1$
	}

	public static String getFullName(IType type) {
		return type.getFullyQualifiedName("\\"); //$NON-NLS-1$
	}

	/** The namespace around the offset; the model keeps no namespaces, so none. */
	public static IType getCurrentNamespace(ISourceModule module, int offset) {
		// Always null here. PDT returns the namespace type that encloses the offset.
		return null;
	}

	/** Whether the method is a constructor: __construct, or a method named as its class. */
	public static boolean isConstructor(IMethod method) {
		IType type = method.getDeclaringType();
		return "__construct".equalsIgnoreCase(method.getElementName()) //$NON-NLS-1$
				|| type != null && type.getElementName().equalsIgnoreCase(method.getElementName());
	}

	public static IMethod[] getUnimplementedMethods(IType type, IModelAccessCache cache, IProgressMonitor monitor)
			throws ModelException {
		// The cache is ignored, and the hierarchy is rebuilt on each call.
		return getUnimplementedMethods(type, monitor);
	}

	/** The declaration of a type, method or field in the tree; null if none. */
	public static ASTNode getNodeByElement(ModuleDeclaration module, org.eclipse.dltk.core.IModelElement element)
			throws ModelException {
		if (element instanceof IMethod) {
			return getNodeByMethod(module, (IMethod) element);
		}
		org.eclipse.dltk.core.IModelElement parent = element instanceof IField ? element.getParent() : element;
		for (ASTNode node : module.getStatements()) {
			if (node instanceof TypeDeclaration && ((TypeDeclaration) node).getName().equalsIgnoreCase(parent.getElementName())) {
				if (parent == element) {
					return node;
				}
				for (ASTNode s : ((TypeDeclaration) node).getStatements()) {
					if (s instanceof org.eclipse.dltk.ast.declarations.Declaration
							&& ((org.eclipse.dltk.ast.declarations.Declaration) s).getName().equals(element.getElementName())) {
						return s;
					}
				}
			}
		}
		return null;
	}

	/** The fields of the types named so. */
	public static IField[] getTypesField(IType[] types, String name, boolean exactName) throws ModelException {
		List<IField> found = new ArrayList<IField>();
		for (IType type : types) {
			for (IField field : type.getFields()) {
				if (exactName ? field.getElementName().equals(name) : field.getElementName().startsWith(name)) {
					found.add(field);
				}
			}
		}
		return found.toArray(new IField[found.size()]);
	}

	/** The methods of the types named so (PHP method names ignore case). */
	public static IMethod[] getTypesMethod(IType[] types, String name, boolean exactName) throws ModelException {
		List<IMethod> found = new ArrayList<IMethod>();
		for (IType type : types) {
			for (IMethod method : type.getMethods()) {
				String n = method.getElementName().toLowerCase();
				if (exactName ? n.equals(name.toLowerCase()) : n.startsWith(name.toLowerCase())) {
					found.add(method);
				}
			}
		}
		return found.toArray(new IMethod[found.size()]);
	}

	public static IField[] getSuperTypeHierarchyField(IType type, String name, boolean exactName,
			IProgressMonitor monitor) throws ModelException {
		return getTypesField(type.newSupertypeHierarchy(monitor).getAllSupertypes(type), name, exactName);
	}

	public static IField[] getTypeHierarchyField(IType type, String name, boolean exactName, IProgressMonitor monitor)
			throws ModelException {
		IField[] own = getTypesField(new IType[] { type }, name, exactName);
		return own.length > 0 ? own : getSuperTypeHierarchyField(type, name, exactName, monitor);
	}

	public static IMethod[] getTypeHierarchyMethod(IType type, String name, boolean exactName, IProgressMonitor monitor)
			throws ModelException {
		IMethod[] own = getTypesMethod(new IType[] { type }, name, exactName);
		return own.length > 0 ? own
				: getTypesMethod(type.newSupertypeHierarchy(monitor).getAllSupertypes(type), name, exactName);
	}

	/**
	 * Of elements of the same name, those of the files the module includes (the module's file network),
	 * or all of them when none is there.
	 */
	public static <T extends org.eclipse.dltk.core.IModelElement> java.util.Collection<T> fileNetworkFilter(
			ISourceModule module, java.util.Collection<T> elements, IModelAccessCache cache, IProgressMonitor monitor) {
		if (elements == null || elements.size() < 2) {
			return elements;
		}
		org.eclipse.php.internal.core.filenetwork.ReferenceTree tree = cache.getFileHierarchy(module, monitor);
		List<T> reached = new ArrayList<T>();
		for (T element : elements) {
			org.eclipse.dltk.core.IModelElement file = element.getAncestor(org.eclipse.dltk.core.IModelElement.SOURCE_MODULE);
			if (file instanceof ISourceModule && tree.find((ISourceModule) file)) {
				reached.add(element);
			}
		}
		return reached.isEmpty() ? elements : reached;
	}

	public static <T extends org.eclipse.dltk.core.IModelElement> java.util.Collection<T> fileNetworkFilterTypes(
			ISourceModule module, java.util.Collection<T> types, IModelAccessCache cache, boolean sameFile,
			IProgressMonitor monitor) {
		return fileNetworkFilter(module, types, cache, monitor);
	}

	/** Of elements of the same name, those of the module itself if any, else as the file network filters them. */
	public static <T extends org.eclipse.dltk.core.IModelElement> java.util.Collection<T> filterElements(
			ISourceModule module, java.util.Collection<T> elements, IModelAccessCache cache, IProgressMonitor monitor) {
		if (elements == null) {
			return null;
		}
		List<T> own = new ArrayList<T>();
		for (T element : elements) {
			if (module.equals(element.getAncestor(org.eclipse.dltk.core.IModelElement.SOURCE_MODULE))) {
				own.add(element);
			}
		}
		return own.isEmpty() ? fileNetworkFilter(module, elements, cache, monitor) : own;
	}
}
