package org.weldevex.php.framework.internal.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine.MatchRule;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.dltk.internal.core.ModelElement;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.core.typeinference.FakeField;
import org.eclipse.php.internal.core.typeinference.FakeMethod;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * The ZF parts of a project that code assist knows: action controllers, the action helper broker,
 * the action and view helpers among the project's classes, and view scripts. A helper's name is its
 * class name after the last '_' ("Redirector" for Zend_Controller_Action_Helper_Redirector), and is
 * used with a lower-case first letter ($this->_helper->redirector, $this->headTitle()).
 */
class FrameworkProjectModel {

	static final String ACTION_CONTROLLER = "Zend_Controller_Action"; //$NON-NLS-1$
	static final String HELPER_BROKER = "Zend_Controller_Action_HelperBroker"; //$NON-NLS-1$
	static final String[] ACTION_HELPER_BASES = { "Zend_Controller_Action_Helper_Abstract" }; //$NON-NLS-1$
	static final String[] VIEW_HELPER_BASES = { "Zend_View_Helper_Abstract", "Zend_View_Helper_Interface" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String DIRECT = "direct"; //$NON-NLS-1$

	/** Index flags of helper classes, above the bits of PHP's modifiers. */
	static final int AccActionHelper = 1 << 26;
	/**
	 * Each helper kind has its own bit, so one class can carry both flags.
	 */
	static final int AccViewHelper = 1 << 27;

	static boolean isActionController(IType type, ITypeHierarchy hierarchy) {
		return isOrExtends(type, hierarchy, ACTION_CONTROLLER);
	}

	static boolean isHelperBroker(IType type, ITypeHierarchy hierarchy) {
		return isOrExtends(type, hierarchy, HELPER_BROKER);
	}

	private static boolean isOrExtends(IType type, ITypeHierarchy hierarchy, String name) {
		// Names are compared ignoring case, as PHP compares class names.
		if (type.getElementName().equalsIgnoreCase(name)) {
			return true;
		}
		// Only the supertypes that the hierarchy holds are checked.
		for (IType t : hierarchy.getAllSupertypes(type)) {
			if (t.getElementName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the offset is in a view script: a .phtml module, outside any class. */
	static boolean isViewScript(ISourceModule sourceModule, int offset) {
		// The extension is checked ignoring case; an offset inside a class of a .phtml file is not
		// in a view script.
		return sourceModule.getElementName().toLowerCase().endsWith(".phtml") //$NON-NLS-1$
				&& PHPModelUtils.getCurrentType(sourceModule, offset) == null;
	}

	/** The class names of the action helpers of this name. */
	static String[] getHelperNames(IScriptProject project, String name) {
		// Names match ignoring case, so several classes can share one helper name, as
		// My_Helper_Redirector and Zend_Controller_Action_Helper_Redirector share "Redirector".
		IType[] types = findHelperTypes(project, name);
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].getElementName();
		}
		return names;
	}

	/** The action helper classes of this name. */
	static IType[] findHelperTypes(IScriptProject project, String name) {
		List<IType> found = new ArrayList<IType>();
		for (IType type : findHelpers(project, ACTION_HELPER_BASES)) {
			if (helperName(type).equalsIgnoreCase(name)) {
				found.add(type);
			}
		}
		return found.toArray(new IType[found.size()]);
	}

	/**
	 * What the helper broker offers for the action helpers whose name starts with the prefix: each
	 * helper as a field, and, when it has a direct() method, as a method that calls it.
	 */
	static IModelElement[] findHelperElements(IScriptProject project, String prefix) {
		List<IModelElement> elements = new ArrayList<IModelElement>();
		for (IType type : findHelpers(project, ACTION_HELPER_BASES)) {
			// "Redirector" becomes "redirector"; the prefix is compared ignoring case, and an
			// empty prefix matches every helper.
			String name = lowerFirst(helperName(type));
			if (!name.toLowerCase().startsWith(prefix.toLowerCase())) {
				continue;
			}
			// The field has no source range; only the method form points at direct().
			elements.add(new FakeField((ModelElement) type, name, 0, 0));
			IMethod direct = findMethod(type, DIRECT);
			if (direct != null) {
				try {
					// at the place of direct(), whose declaration gives the proposal's parameter details
					ISourceRange range = direct.getSourceRange(), nameRange = direct.getNameRange();
					FakeMethod method = new FakeMethod((ModelElement) type, name, range.getOffset(), range.getLength(),
							nameRange.getOffset(), nameRange.getLength());
					method.setParameters(direct.getParameterNames());
					elements.add(method);
				} catch (ModelException e) {
					ZendFrameworkPlugin.logError(e);
				}
			}
		}
		return elements.toArray(new IModelElement[elements.size()]);
	}

	/** The methods that view scripts call their view helpers by (named as the helper), by prefix. */
	static IMethod[] findDirectMethods(IScriptProject project, String prefix) {
		List<IMethod> methods = new ArrayList<IMethod>();
		for (IType type : findHelpers(project, VIEW_HELPER_BASES)) {
			// Zend_View_Helper_HeadTitle gives "HeadTitle", which finds the method headTitle,
			// since the search ignores case.
			IMethod method = findMethod(type, helperName(type));
			if (method != null && method.getElementName().toLowerCase().startsWith(prefix.toLowerCase())) {
				methods.add(method);
			}
		}
		return methods.toArray(new IMethod[methods.size()]);
	}

	/** The index flags of a class declaration, with the helper flag added when it extends a helper base. */
	static int addHelperModifiers(TypeDeclaration declaration, int flags) {
		for (String superClass : declaration.getSuperClassNames()) {
			// A leading namespace is dropped, so "\Zend_View_Helper_Abstract" counts. Only the
			// names this declaration extends directly are checked here, unlike in extendsAny.
			String name = superClass.substring(superClass.lastIndexOf('\\') + 1);
			if (containsIgnoreCase(ACTION_HELPER_BASES, name)) {
				flags |= AccActionHelper;
			}
			if (containsIgnoreCase(VIEW_HELPER_BASES, name)) {
				flags |= AccViewHelper;
			}
		}
		return flags;
	}

	/** The classes of the project below one of the bases. */
	private static List<IType> findHelpers(IScriptProject project, String[] bases) {
		List<IType> helpers = new ArrayList<IType>();
		// The empty prefix lists every type of the project, so each call walks all of them.
		for (IType type : PhpModelAccess.getDefault().findTypes("", MatchRule.PREFIX, 0, 0, //$NON-NLS-1$
				SearchEngine.createSearchScope(project), null)) {
			// Each type gets a fresh seen list.
			if (extendsAny(type, bases, new ArrayList<IType>())) {
				helpers.add(type);
			}
		}
		return helpers;
	}

	/** Whether a base is among the names the type extends, or those of its supertypes that are found. */
	private static boolean extendsAny(IType type, String[] bases, List<IType> seen) {
		// The seen list keeps cyclic supertypes from recursing without end.
		seen.add(type);
		try {
			for (String name : type.getSuperClasses()) {
				if (containsIgnoreCase(bases, name.substring(name.lastIndexOf('\\') + 1))) {
					return true;
				}
			}
		} catch (ModelException e) {
			// The supertypes are still searched after the error is logged.
			ZendFrameworkPlugin.logError(e);
		}
		for (IType superType : PHPModelUtils.getSuperTypes(type)) {
			if (!seen.contains(superType) && extendsAny(superType, bases, seen)) {
				return true;
			}
		}
		return false;
	}

	private static IMethod findMethod(IType type, String name) {
		try {
			for (IMethod method : type.getMethods()) {
				if (method.getElementName().equalsIgnoreCase(name)) {
					return method;
				}
			}
		} catch (ModelException e) {
			ZendFrameworkPlugin.logError(e);
		}
		return null;
	}

	private static String helperName(IType type) {
		String name = type.getElementName();
		// With no '_' the whole name is the helper name; "Zend_View_Helper_HeadTitle" gives
		// "HeadTitle".
		return name.substring(name.lastIndexOf('_') + 1);
	}

	private static String lowerFirst(String name) {
		// An empty name stays empty.
		return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	private static boolean containsIgnoreCase(String[] names, String name) {
		return Arrays.stream(names).anyMatch(name::equalsIgnoreCase);
	}
}
