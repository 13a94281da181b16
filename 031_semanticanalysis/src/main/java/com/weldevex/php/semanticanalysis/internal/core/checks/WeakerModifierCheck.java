/*
 * Flags methods and fields of a module's types whose visibility is narrower than a same-named
 * member in one of the type's superclasses. check walks every type's methods and fields, and each
 * predicate resolves super types through getSuperTypes, looks up the matching member and compares
 * flags with isVisibilityWeaker. A hit goes to reportProblem with the companion's reporter.
 * Resolved super types are cached per instance, keyed by type, so members of one type share one
 * lookup.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;

public class WeakerModifierCheck extends ModelElementSemanticCheck {

	/**
	 * Filled lazily by getSuperTypes and never cleared, so entries live as long as this check
	 * instance.
	 */
	private Map<IType, IType[]> superTypeCache = new HashMap<IType, IType[]>();

	@Override
	public void check(SemanticBuilderCompanion companion, ISourceModule module,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
		// A ModelException from any element ends the whole module pass and is only logged, so
		// later types and members go unchecked.
		try {
			// look at all the methods and check if the super methods declare
			// stronger visibility access
			IType[] allTypes = module.getTypes();
			for (IType type : allTypes) {
				IMethod[] allMethods = type.getMethods();
				for (IMethod method : allMethods) {
					if (checkMethodIsWeaker(companion, module, method, monitor)) {
						reportProblem(module, moduleDeclaration, method,
								companion.getProblemReporter());
					}
				}

				IField[] allFields = type.getFields();
				for (IField field : allFields) {
					if (checkFieldIsWeaker(companion, module, field, monitor)) {
						reportProblem(module, moduleDeclaration, field,
								companion.getProblemReporter());
					}
				}
			}
		} catch (ModelException e) {
			SemanticAnalysisCore.log(e);
		}
	}

	private boolean checkFieldIsWeaker(SemanticBuilderCompanion companion,
			ISourceModule module, IField field, IProgressMonitor monitor)
			throws ModelException {
		int fieldFlags = field.getFlags();
		if (PHPFlags.isPublic(fieldFlags)) {
			return false;
		}
		String fieldName = field.getElementName();
		IType[] superTypes = getSuperTypes(companion, module,
				field.getDeclaringType(), monitor);
		// Returns at the first superclass with a weaker match, so each field yields at most one
		// problem.
		for (IType superType : superTypes) {
			IField superField = findField(superType, fieldName);
			if (superField != null) {
				int superFieldFlags = superField.getFlags();
				if (isVisibilityWeaker(fieldFlags, superFieldFlags)) {
					return true;
				}
			}
		}
		return false;
	}

	private IField findField(IType type, String name) throws ModelException {
		IField[] fields = type.getFields();
		for (IField field : fields) {
			// Field names match case-sensitively, whereas findMethod ignores case.
			if (name.equals(field.getElementName())) {
				return field;
			}
		}
		return null;
	}

	private boolean checkMethodIsWeaker(SemanticBuilderCompanion companion,
			ISourceModule module, IMethod method, IProgressMonitor monitor)
			throws ModelException {
		int methodFlags = method.getFlags();
		if (PHPFlags.isPublic(methodFlags)) {
			// already public, it cannot be weaker
			return false;
		}
		// get super types
		String methodName = method.getElementName();
		IType[] superTypes = getSuperTypes(companion, module,
				method.getDeclaringType(), monitor);
		// check super types if they have the same method and if they are
		// stronger
		for (IType superType : superTypes) {
			IMethod superMethod = findMethod(superType, methodName);
			if (superMethod != null) {
				int superMethodFlags = superMethod.getFlags();
				if (isVisibilityWeaker(methodFlags, superMethodFlags)) {
					return true;
				}
			}
		}
		return false;
	}

	private IMethod findMethod(IType type, String name) throws ModelException {
		IMethod[] methods = type.getMethods();
		for (IMethod method : methods) {
			if (name.equalsIgnoreCase(method.getElementName())) {
				return method;
			}
		}
		return null;
	}

	private IType[] getSuperTypes(SemanticBuilderCompanion companion,
			ISourceModule module, IType type, IProgressMonitor monitor)
			throws ModelException {
		// Tests presence rather than null, so a type without resolvable superclasses caches an
		// empty array and is not resolved again.
		if (!this.superTypeCache.containsKey(type)) {
			// not cached, create it
			List<IType> superTypes = new LinkedList<IType>();
			// use the SemanticBuilderCompanion to get the type (and take into
			// account the namespace)
			String[] superClasses = type.getSuperClasses();
			// Only the names from getSuperClasses are resolved; their own superclasses are not
			// walked.
			for (String superClass : superClasses) {
				String namespace = null;
				// Splits at the last backslash, e.g. "A\B\C" gives index 3, namespace "A\B" and
				// name "C"; a name without a backslash keeps a null namespace.
				int index = superClass.lastIndexOf('\\');
				if (index != -1) {
					namespace = superClass.substring(0, index);
					superClass = superClass.substring(index + 1);
				}
				Collection<IType> types = companion.getTypes(module, superClass,
						namespace, monitor);
				// A null result is skipped, and several matches for one name are all kept.
				if (types != null) {
					for (IType t : types) {
						// ignore interfaces
						if ((t.getFlags() & 0x800) == 0) {
							superTypes.add(t);
						}
					}
				}
			}
			this.superTypeCache.put(type,
					superTypes.toArray(new IType[superTypes.size()]));
		}
		return this.superTypeCache.get(type);
	}

	/**
	 * A protected element is weaker only against a public one, and a private element against
	 * anything not private. For example, private vs protected gives true and private vs private
	 * gives false; any other element flags return false.
	 */
	private boolean isVisibilityWeaker(int elementFlags, int superElementFlags) {
		if (PHPFlags.isProtected(elementFlags)) {
			return PHPFlags.isPublic(superElementFlags);
		} else if (PHPFlags.isPrivate(elementFlags)) {
			return !PHPFlags.isPrivate(superElementFlags);
		}
		return false;
	}

	@Override
	public String getPreferenceKey() {
		return ("visibility_reduce");
	}

	@Override
	protected String getErrorMessage(IModelElement modelElement) {
		// Element type 9 picks the first label and every other type the second, which is then
		// bound with the element name into the message.
		String modelElementName = modelElement.getElementType() == 9 ? Messages.WeakerModifierCheck_0
				: Messages.WeakerModifierCheck_1;
		String message = NLS.bind(Messages.WeakerModifierCheck_2,
				modelElementName, modelElement.getElementName());
		return message;
	}
}
