package com.weldevex.php.ui.actions.sourceActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.ast.nodes.Program;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.util.EditorUtil;

/**
 * Adds getters and setters of fields of a type to its document: getters only, setters only, or
 * both for the "remaining" fields. In pairs per field, or all getters first when generation is
 * separate.
 */
public class AddGetterSetterOperation implements IWorkspaceRunnable {
	private final IType type;
	private final List<IField> getters;
	private final List<IField> setters;
	private final List<IField> both;
	private final Program program;
	private final IDocument document;
	private final boolean insertAfter;
	private final IMethod insertPosition;
	private final CodeGenerationSettings settings;
	private final boolean apply;
	private final boolean save;
	private boolean separateGeneration;
	/**
	 * Public unless setModifiers says otherwise.
	 */
	private int modifiers = Flags.AccPublic;

	/**
	 * @param insertAfter
	 *            whether the methods go after the insert position method (else before it)
	 * @param insertPosition
	 *            the method next to which they go; null for the end of the type
	 * @param apply
	 *            whether the document is changed
	 * @param save
	 *            whether the module file is then written
	 */
	public AddGetterSetterOperation(IType type, IField[] getters, IField[] setters, IField[] both, Program program,
			IDocument document, boolean insertAfter, IMethod insertPosition, CodeGenerationSettings settings,
			boolean apply, boolean save) {
		this.type = type;
		// The lists wrap the caller's arrays; membership below goes by IField equality.
		this.getters = Arrays.asList(getters);
		this.setters = Arrays.asList(setters);
		this.both = Arrays.asList(both);
		this.program = program;
		this.document = document;
		this.insertAfter = insertAfter;
		this.insertPosition = insertPosition;
		this.settings = settings;
		this.apply = apply;
		this.save = save;
	}

	public void setSeparateGeneration(boolean separateGeneration) {
		this.separateGeneration = separateGeneration;
	}

	/** The visibility (and final) flags of the generated methods. */
	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}

	public ISchedulingRule getSchedulingRule() {
		return MemberInserter.ruleOf(type);
	}

	public void run(IProgressMonitor monitor) throws CoreException {
		List<String[]> methods = new ArrayList<String[]>();
		// Methods follow the declaration order of the type's fields, not the order of the lists; a
		// listed field the type does not return gets no method.
		IField[] fields = type.getFields();
		// For fields a and b in both: separate gives getA, getB, setA, setB; otherwise getA, setA,
		// getB, setB.
		if (separateGeneration) {
			for (IField f : fields) {
				if (getters.contains(f) || both.contains(f)) {
					methods.add(getter(f));
				}
			}
			for (IField f : fields) {
				if (setters.contains(f) || both.contains(f)) {
					methods.add(setter(f));
				}
			}
		} else {
			for (IField f : fields) {
				if (getters.contains(f) || both.contains(f)) {
					methods.add(getter(f));
				}
				if (setters.contains(f) || both.contains(f)) {
					methods.add(setter(f));
				}
			}
		}
		// With nothing to add or apply off, the document is not touched and nothing is saved.
		if (!apply || methods.isEmpty()) {
			return;
		}
		try {
			if (insertPosition != null) {
				int offset = insertPosition.getSourceRange().getOffset();
				if (insertAfter) {
					// After the method means at the end of its source range.
					offset += insertPosition.getSourceRange().getLength();
				}
				MemberInserter.insert(document, offset, insertAfter, methods);
			} else {
				// With no position, the methods go before the type's closing brace.
				MemberInserter.insert(document, MemberInserter.closingBrace(program, type, document), false, methods);
			}
		} catch (BadLocationException e) {
			// run may throw only CoreException, so the location error is wrapped.
			throw new CoreException(new Status(IStatus.ERROR, ZendPhpUiPlugin.getPluginId(), e.getMessage(), e));
		}
		if (save) {
			MemberInserter.save(type, document, monitor);
		}
	}

	private String[] getter(IField field) throws CoreException {
		String name = EditorUtil.getFieldName(field);
		int flags = field.getFlags();
		// A constant is read as self::NAME, a static field as self::$name, any other field as
		// $this->name.
		String access = PHPFlags.isConstant(flags) ? "self::" + name //$NON-NLS-1$
				: PHPFlags.isStatic(flags) ? "self::$" + name : "$this->" + name; //$NON-NLS-1$ //$NON-NLS-2$
		List<String> lines = new ArrayList<String>();
		if (settings.createComments) {
			lines.addAll(List.of("/**", " * @return the " + field.getElementName(), " */")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		lines.add(modifiers(flags) + "function " + EditorUtil.getGetterName(field) + "() {"); //$NON-NLS-1$ //$NON-NLS-2$
		lines.add(MemberInserter.INDENT + "return " + access + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		lines.add("}"); //$NON-NLS-1$
		return lines.toArray(new String[lines.size()]);
	}

	private String[] setter(IField field) throws CoreException {
		String name = EditorUtil.getFieldName(field);
		int flags = field.getFlags();
		String access = PHPFlags.isStatic(flags) ? "self::$" + name : "$this->" + name; //$NON-NLS-1$ //$NON-NLS-2$
		List<String> lines = new ArrayList<String>();
		if (settings.createComments) {
			lines.addAll(List.of("/**", " * @param $" + name + " the $" + name + " to set", " */")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		lines.add(modifiers(flags) + "function " + EditorUtil.getSetterName(field) + "($" + name + ") {"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		lines.add(MemberInserter.INDENT + access + " = $" + name + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		lines.add("}"); //$NON-NLS-1$
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Visibility comes from setModifiers and staticness from the field: final and protected on a
	 * static field give "final protected static ".
	 */
	private String modifiers(int fieldFlags) {
		StringBuilder b = new StringBuilder();
		if (Flags.isFinal(modifiers)) {
			b.append("final "); //$NON-NLS-1$
		}
		// Public when neither private nor protected is set.
		b.append(Flags.isPrivate(modifiers) ? "private " : Flags.isProtected(modifiers) ? "protected " : "public "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (PHPFlags.isStatic(fieldFlags) || PHPFlags.isConstant(fieldFlags)) {
			b.append("static "); //$NON-NLS-1$
		}
		return b.toString();
	}
}
