/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist.strategies;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.internal.core.SourceRange;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.core.codeassist.ICompletionStrategy;
import org.eclipse.php.internal.core.codeassist.contexts.AbstractCompletionContext;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

/** Completes the methods of a class member context; what it reports is up to the subclass. */
public abstract class ClassMethodsStrategy implements ICompletionStrategy {
	private final ICompletionContext context;

	public ClassMethodsStrategy(ICompletionContext context) {
		this.context = context;
	}

	public ICompletionContext getContext() {
		return context;
	}

	/** The typed prefix, which a proposal replaces. */
	protected SourceRange getReplacementRange(ICompletionContext context) {
		AbstractCompletionContext c = (AbstractCompletionContext) context;
		return new SourceRange(c.getOffset() - c.getPrefix().length(), c.getPrefix().length());
	}

	/** "()" after a method name, unless a parenthesis follows the offset already. */
	public String getSuffix(AbstractCompletionContext context) {
		try {
			String rest = context.getSourceModule().getSource().substring(context.getOffset()).stripLeading();
			return rest.startsWith("(") ? "" : "()"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (ModelException e) {
			return "()"; //$NON-NLS-1$
		}
	}

	/**
	 * Whether the method is left out: magic methods (named "__...") and private methods of a class other
	 * than the one completion happens in.
	 */
	protected boolean isFiltered(IMethod method, IType type, ICompletionContext context) throws ModelException {
		if (method.getElementName().startsWith("__")) { //$NON-NLS-1$
			return true;
		}
		AbstractCompletionContext c = (AbstractCompletionContext) context;
		IType current = PHPModelUtils.getCurrentType(c.getSourceModule(), c.getOffset());
		return (method.getFlags() & Flags.AccPrivate) != 0 && (current == null || !current.equals(method.getDeclaringType()));
	}
}
