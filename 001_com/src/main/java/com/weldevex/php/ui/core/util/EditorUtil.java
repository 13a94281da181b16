package com.weldevex.php.ui.core.util;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * The editor and model helpers of the source actions: finding the PHP editor and the element a
 * command works on, and the accessor names of fields.
 */
public class EditorUtil {

	/** Opens the module that holds the element in its editor and reveals the element. */
	public static IEditorPart openInEditor(IModelElement element, boolean activate) throws PartInitException {
		return EditorUtility.openInEditor(element, activate);
	}

	/** The active editor of the command when it is a PHP editor, else null. */
	public static PHPStructuredEditor getPHPEditor(ExecutionEvent event) {
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		return editor instanceof PHPStructuredEditor ? (PHPStructuredEditor) editor : null;
	}

	/** The innermost member of the module at the start of the text selection; null if none. */
	public static IModelElement getSelectedElement(IModelElement input, PHPStructuredEditor editor,
			ITextSelection selection) {
		if (!(input instanceof ISourceModule) || selection == null) {
			return null;
		}
		try {
			IModelElement e = ((ISourceModule) input).getElementAt(selection.getOffset());
			// The module itself is returned when the offset lies in no member; that case is mapped
			// to null.
			return e == input ? null : e;
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
			return null;
		}
	}

	/** The model element of the command's active editor (its source module); null if none. */
	public static IModelElement getElementFromEvent(ExecutionEvent event) {
		PHPStructuredEditor editor = getPHPEditor(event);
		return editor == null ? null : editor.getModelElement();
	}

	/**
	 * The type the element is or lies in; for a source module, its first type. Null when there is
	 * none.
	 */
	public static IType getEnclosingType(IModelElement element) {
		if (element instanceof ISourceModule) {
			try {
				IType[] types = ((ISourceModule) element).getTypes();
				// Only the first type counts; later types in the module are ignored.
				return types.length > 0 ? types[0] : null;
			} catch (ModelException e) {
				ZendPhpUiPlugin.logError(e);
				return null;
			}
		}
		// The cast relies on an ancestor of kind TYPE being an IType.
		return element == null ? null : (IType) element.getAncestor(IModelElement.TYPE);
	}

	/** The syntax tree of the module; null when it cannot be built. */
	public static Program createProgram(ISourceModule module, IDocument document, IProject project) {
		try {
			// No progress monitor is passed. Any exception, runtime ones too, is logged and gives
			// null.
			return ASTParser.newParser(module).createAST(null);
		} catch (Exception e) {
			ZendPhpUiPlugin.logError(e);
			return null;
		}
	}

	/** The getter of the field in its type (same name, any case); null if there is none. */
	public static IMethod findGetter(IField field) throws ModelException {
		return findMethod(field.getDeclaringType(), getGetterName(field));
	}

	/** The setter of the field in its type (same name, any case); null if there is none. */
	public static IMethod findSetter(IField field) throws ModelException {
		return findMethod(field.getDeclaringType(), getSetterName(field));
	}

	private static IMethod findMethod(IType type, String name) throws ModelException {
		// A field with no declaring type has no accessors.
		if (type == null) {
			return null;
		}
		for (IMethod m : type.getMethods()) {
			// Names match in any case, as PHP method names do; the first match in getMethods order
			// wins.
			if (m.getElementName().equalsIgnoreCase(name)) {
				return m;
			}
		}
		return null;
	}

	/** "get" and the field name without its $, first letter upper-cased: $name gives getName. */
	public static String getGetterName(IField field) throws ModelException {
		return "get" + capitalize(getFieldName(field)); //$NON-NLS-1$
	}

	/** "set" and the field name without its $, first letter upper-cased: $name gives setName. */
	public static String getSetterName(IField field) throws ModelException {
		return "set" + capitalize(getFieldName(field)); //$NON-NLS-1$
	}

	/** The field name without the leading $ of a property. */
	public static String getFieldName(IField field) {
		String name = field.getElementName();
		// Only one leading $ is removed; a name without it is kept as is.
		return name.startsWith("$") ? name.substring(1) : name; //$NON-NLS-1$
	}

	private static String capitalize(String s) {
		// An empty name stays empty, so the accessor name is just "get" or "set".
		return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
