package com.weldevex.php.ui.core.dialogs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.Bindings;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.IMethodBinding;
import org.eclipse.php.internal.core.ast.nodes.ITypeBinding;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.swt.widgets.Shell;

import com.weldevex.php.ui.core.util.EditorUtil;

/**
 * The Override/Implement Methods dialog of a type: it finds the methods of the supertypes that the
 * type can still override (abstract and interface ones are checked first), and holds the dialog
 * that shows them.
 */
public class DialogHolder {

	private final OverrideMethodDialog dialog;
	private final Program program;
	private final ITypeBinding binding;
	/** Per supertype, nearest first: its methods the type can override. */
	private final Map<ITypeBinding, IMethodBinding[]> overridable = new LinkedHashMap<ITypeBinding, IMethodBinding[]>();
	private final List<IMethodBinding> mustImplement = new ArrayList<IMethodBinding>();
	private int count;

	/**
	 * @param showInherited
	 *            whether all supertypes are listed from the start, not only the direct ones
	 */
	public DialogHolder(Shell shell, PHPStructuredEditor editor, IType type, boolean showInherited)
			throws ModelException {
		// Parsing works from the source module alone; a null program leaves binding null, so
		// nothing is collected and count stays 0.
		program = EditorUtil.createProgram(type.getSourceModule(), editor == null ? null : editor.getDocument(), null);
		// The node at the start of the type's name range is its name; only when its parent is a
		// ClassDeclaration is there a binding to read supertypes from.
		ASTNode name = program == null ? null : program.getElementAt(type.getNameRange().getOffset());
		binding = name != null && name.getParent() instanceof ClassDeclaration
				? ((ClassDeclaration) name.getParent()).resolveTypeBinding() : null;
		if (binding != null) {
			collectOverridable(type);
		}
		dialog = new OverrideMethodDialog(shell, this, new BindingLabelProvider(), new BindingContentProvider(), type,
				editor, showInherited);
		dialog.setTitle(Messages.OverrideMethodDialog_1);
		dialog.setMessage(Messages.OverrideMethodDialog_0);
		// collectOverridable must run before this line, because the validator takes count by
		// value, and the initial selections and expanded elements read its results.
		dialog.setValidator(new OverrideMethodSelectionValidator(count));
		// binding may be null here, when the type could not be resolved.
		dialog.setComparator(new TypeBindingComparator(binding));
		dialog.setContainerMode(true);
		dialog.setSize(60, 18);
		dialog.setInput(this);
		dialog.setInitialSelections(mustImplement.toArray());
		dialog.setExpandedElements(overridable.keySet().toArray());
	}

	private void collectOverridable(IType type) throws ModelException {
		// Names are compared lower-cased, as PHP method names ignore case; the type's own methods
		// are reserved first so they are never offered.
		Set<String> taken = new HashSet<String>();
		for (IMethod m : type.getMethods()) {
			taken.add(m.getElementName().toLowerCase());
		}
		// The first supertype, in getAllSuperTypes order, to offer a name keeps it; the same name
		// further on fails taken.add and is skipped, so each method appears once.
		for (ITypeBinding superType : Bindings.getAllSuperTypes(binding)) {
			List<IMethodBinding> methods = new ArrayList<IMethodBinding>();
			for (IMethodBinding m : superType.getDeclaredMethods()) {
				int flags = m.getModifiers();
				// The || order matters: taken.add runs only for non-private, non-final methods, so
				// a private or final method never reserves its name.
				if (PHPFlags.isPrivate(flags) || PHPFlags.isFinal(flags)
						|| !taken.add(m.getName().toLowerCase())) {
					continue;
				}
				methods.add(m);
				// Interface and abstract methods become the initial check marks.
				if (superType.isInterface() || PHPFlags.isAbstract(flags)) {
					mustImplement.add(m);
				}
			}
			// Supertypes with nothing left get no node; count is the total over all of them.
			if (!methods.isEmpty()) {
				overridable.put(superType, methods.toArray(new IMethodBinding[methods.size()]));
				count += methods.size();
			}
		}
	}

	public void setProject(IProject project) {
		dialog.setProject(project);
	}

	public boolean hasOverridableMethods() {
		return count > 0;
	}

	public int open() {
		return dialog.open();
	}

	public Object[] getResult() {
		return dialog.getResult();
	}

	public Program getProgram() {
		return program;
	}

	/** The offset after the chosen method, or -1 for the end of the type. */
	public int getInsertPosition() {
		IMethod after = dialog.getInsertPosition();
		if (after == null) {
			// Both "no method chosen" and a failed source range lookup give -1.
			return -1;
		}
		try {
			// The offset just past the method's source; offset 120 and length 40 give 160.
			return after.getSourceRange().getOffset() + after.getSourceRange().getLength();
		} catch (ModelException e) {
			return -1;
		}
	}

	public boolean isCreateComments() {
		return dialog.isGenerateComments();
	}

	public LicenseFlags getDialog() {
		return dialog;
	}

	public void openCodeTemplate(String id) {
		dialog.openCodeTemplate(id);
	}

	/** The supertypes (all, or only the direct ones) and their overridable methods. */
	private class BindingContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			if (dialog.isShowInherited()) {
				return overridable.keySet().toArray();
			}
			// Reached with a null binding only when overridable is empty, so the loop never calls
			// binding.
			List<ITypeBinding> direct = new ArrayList<ITypeBinding>();
			for (ITypeBinding t : overridable.keySet()) {
				// Direct supertypes are the superclass and the declared interfaces.
				if (t.equals(binding.getSuperclass()) || List.of(binding.getInterfaces()).contains(t)) {
					direct.add(t);
				}
			}
			return direct.toArray();
		}

		public Object[] getChildren(Object parent) {
			IMethodBinding[] m = overridable.get(parent);
			// Methods and unknown elements get an empty array, so hasChildren is false for them.
			return m == null ? new Object[0] : m;
		}

		public Object getParent(Object element) {
			// Types are roots, so their parent is null.
			return element instanceof IMethodBinding ? ((IMethodBinding) element).getDeclaringClass() : null;
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/** Types by name, methods by name and parameters. */
	private static class BindingLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof IMethodBinding) {
				IMethodBinding m = (IMethodBinding) element;
				// Name, then the parameter names joined by ", ": foo with a and b gives foo(a, b).
				return m.getName() + "(" + String.join(", ", m.getParameterNames()) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if (element instanceof ITypeBinding) {
				return ((ITypeBinding) element).getName();
			}
			return super.getText(element);
		}
	}
}
