/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist.contexts;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine.MatchRule;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

/**
 * Completion of a member after "->" or "::". The types on the left are found for $this and a chain of
 * its properties, each property's type read from the @var tag of its declaration in the class or a
 * supertype.
 */
public class ClassMemberContext extends AbstractCompletionContext {

	public enum Trigger {
		CLASS("::"), OBJECT("->"); //$NON-NLS-1$ //$NON-NLS-2$

		private final String name;

		Trigger(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private static final Pattern THIS_CHAIN = Pattern.compile("\\$this((?:->\\w+)*)$"); //$NON-NLS-1$
	private Trigger triggerType;
	private int elementStart;

	@Override
	public boolean isValid(ISourceModule sourceModule, int offset, CompletionRequestor requestor) {
		if (!super.isValid(sourceModule, offset, requestor)) {
			return false;
		}
		elementStart = getStatementText().length() - getPrefix().length();
		String before = getStatementText().substring(0, elementStart);
		for (Trigger trigger : Trigger.values()) {
			if (before.endsWith(trigger.getName())) {
				triggerType = trigger;
				return true;
			}
		}
		return false;
	}

	public Trigger getTriggerType() {
		return triggerType;
	}

	/** Where the member's name starts in the statement text. */
	public int getElementStart() {
		return elementStart;
	}

	/** The types of the expression left of the trigger; none when it is not $this or its properties. */
	public IType[] getLhsTypes() {
		String lhs = getStatementText().substring(0, elementStart - triggerType.getName().length()).trim();
		Matcher chain = THIS_CHAIN.matcher(lhs);
		IType type = chain.find() ? PHPModelUtils.getCurrentType(getSourceModule(), getOffset()) : null;
		if (type != null) {
			for (String property : chain.group(1).split("->")) { //$NON-NLS-1$
				if (type != null && !property.isEmpty()) {
					type = propertyType(type, property);
				}
			}
		}
		return type == null ? new IType[0] : new IType[] { type };
	}

	private IType propertyType(IType type, String property) {
		List<IType> types = new ArrayList<IType>();
		types.add(type);
		try {
			for (IType t : getCompanion().getSuperTypeHierarchy(type, null).getAllSupertypes(type)) {
				types.add(t);
			}
			Pattern var = Pattern.compile("@var\\s+([\\w\\\\]+)[^/]*\\*/\\s*(?:(?:public|protected|private|static|var)\\s+)+\\$" //$NON-NLS-1$
					+ Pattern.quote(property) + "\\b"); //$NON-NLS-1$
			for (IType t : types) {
				Matcher m = var.matcher(t.getSourceModule().getSource());
				if (m.find()) {
					String name = m.group(1).substring(m.group(1).lastIndexOf('\\') + 1);
					IType[] found = PhpModelAccess.getDefault().findTypes(name, MatchRule.EXACT, 0, 0,
							SearchEngine.createSearchScope(type.getScriptProject()), null);
					return found.length == 0 ? null : found[0];
				}
			}
		} catch (ModelException e) {
			// a type whose source cannot be read gives none
		}
		return null;
	}
}
