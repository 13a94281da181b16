package com.weldevex.php.ui.actions.sourceActions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IParameter;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.ast.nodes.IMethodBinding;
import org.eclipse.php.internal.core.ast.nodes.ITypeBinding;
import org.eclipse.php.internal.core.ast.nodes.Program;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * Adds to a class the stubs of supertype methods, declaring their parameters with their default
 * values: an abstract or interface method gets an empty body, any other one a call of the parent
 * method. A method the class already has is not added again but reported in the errors.
 */
public class AddUnimplementedMethodsOperation implements IWorkspaceRunnable {
	private final Program program;
	private final IType type;
	private final ITypeBinding binding;
	private final IMethodBinding[] methods;
	private final int insertPos;
	private final boolean imports;
	private final boolean apply;
	private final boolean save;
	private final IDocument document;
	private boolean createComments = true;
	private final List<String> errors = new ArrayList<String>();

	/**
	 * @param insertPos
	 *            the offset to insert at (after a member), or -1 for the end of the class
	 * @param imports
	 *            whether use statements may be added (the generated signatures carry no type hints,
	 *            so none are)
	 * @param apply
	 *            whether the document is changed
	 * @param save
	 *            whether the module file is then written
	 */
	public AddUnimplementedMethodsOperation(Program program, IType type, ITypeBinding binding,
			IMethodBinding[] methods, int insertPos, boolean imports, boolean apply, boolean save, IDocument document) {
		this.program = program;
		this.type = type;
		this.binding = binding;
		this.methods = methods;
		this.insertPos = insertPos;
		this.imports = imports;
		this.apply = apply;
		this.save = save;
		this.document = document;
	}

	public void setCreateComments(boolean createComments) {
		this.createComments = createComments;
	}

	/** One message per method that was not added; empty after a run that added all. */
	public String[] getErrors() {
		return errors.toArray(new String[errors.size()]);
	}

	public ISchedulingRule getSchedulingRule() {
		return MemberInserter.ruleOf(type);
	}

	public void run(IProgressMonitor monitor) throws CoreException {
		// Each run reports only its own skipped methods.
		errors.clear();
		// PHP method names are case-insensitive, so names are compared in lower case: foo and Foo
		// clash.
		List<String> existing = new ArrayList<String>();
		for (IMethod m : type.getMethods()) {
			existing.add(m.getElementName().toLowerCase());
		}
		List<String[]> stubs = new ArrayList<String[]>();
		for (IMethodBinding m : methods) {
			if (existing.contains(m.getName().toLowerCase())) {
				// The message names the binding when there is one, else the type.
				errors.add(m.getName() + " already exists in " + (binding == null ? type.getElementName() : binding.getName())); //$NON-NLS-1$
				continue;
			}
			// Recorded at once, so a method reached from two supertypes is stubbed once and the
			// second is reported.
			existing.add(m.getName().toLowerCase());
			stubs.add(stub(m));
		}
		// Nothing to add or apply off: the document is not touched and nothing is saved.
		if (!apply || stubs.isEmpty()) {
			return;
		}
		try {
			if (insertPos >= 0) {
				// insertPos is taken as a member end: each stub follows a blank line.
				MemberInserter.insert(document, insertPos, true, stubs);
			} else {
				MemberInserter.insert(document, MemberInserter.closingBrace(program, type, document), false, stubs);
			}
		} catch (BadLocationException e) {
			throw new CoreException(new Status(IStatus.ERROR, ZendPhpUiPlugin.getPluginId(), e.getMessage(), e));
		}
		if (save) {
			MemberInserter.save(type, document, monitor);
		}
	}

	private String[] stub(IMethodBinding m) throws ModelException {
		int flags = m.getModifiers();
		ITypeBinding declaring = m.getDeclaringClass();
		// The parent call passes the names only, without defaults.
		String params = String.join(", ", m.getParameterNames()); //$NON-NLS-1$
		List<String> lines = new ArrayList<String>();
		if (createComments) {
			lines.addAll(List.of("/**", " * @see " + declaring.getName() + "::" + m.getName() + "()", " */")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		// Anything not protected is declared public.
		String modifiers = (PHPFlags.isProtected(flags) ? "protected " : "public ") //$NON-NLS-1$ //$NON-NLS-2$
				+ (PHPFlags.isStatic(flags) ? "static " : ""); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> declared = new ArrayList<String>();
		for (IParameter p : m.getPHPElement().getParameters()) {
			// A parameter with default 10 is declared as its name followed by " = 10".
			declared.add(p.getDefaultValue() == null ? p.getName() : p.getName() + " = " + p.getDefaultValue()); //$NON-NLS-1$
		}
		lines.add(modifiers + "function " + m.getName() + "(" + String.join(", ", declared) + ") {"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		lines.add(MemberInserter.INDENT + "// TODO Auto-generated method stub"); //$NON-NLS-1$
		if (!declaring.isInterface() && !PHPFlags.isAbstract(flags)) {
			lines.add(MemberInserter.INDENT + "return parent::" + m.getName() + "(" + params + ");"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		lines.add("}"); //$NON-NLS-1$
		return lines.toArray(new String[lines.size()]);
	}
}
