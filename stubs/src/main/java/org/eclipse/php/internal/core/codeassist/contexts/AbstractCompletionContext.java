/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist.contexts;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.internal.core.codeassist.CompletionCompanion;

/**
 * A context that keeps the module, the offset, the statement before the offset (from the last ';', '{',
 * '}' or PHP open tag) and the word being typed there.
 */
public abstract class AbstractCompletionContext implements ICompletionContext {
	private static final String[] STATEMENT_ENDS = { ";", "{", "}", "<?php", "<?=" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private final CompletionCompanion companion = new CompletionCompanion();
	private ISourceModule sourceModule;
	private int offset;
	private String statementText;
	private String prefix;

	public boolean isValid(ISourceModule sourceModule, int offset, CompletionRequestor requestor) {
		this.sourceModule = sourceModule;
		this.offset = offset;
		String source;
		try {
			source = sourceModule.getSource();
		} catch (ModelException e) {
			return false;
		}
		if (source == null || offset > source.length()) {
			return false;
		}
		int start = 0;
		for (String end : STATEMENT_ENDS) {
			int at = source.lastIndexOf(end, offset - end.length());
			if (at >= 0) {
				start = Math.max(start, at + end.length());
			}
		}
		statementText = source.substring(start, offset).stripLeading();
		int word = statementText.length();
		while (word > 0 && Character.isJavaIdentifierPart(statementText.charAt(word - 1))) {
			word--;
		}
		prefix = statementText.substring(word);
		return true;
	}

	public ISourceModule getSourceModule() {
		return sourceModule;
	}

	public int getOffset() {
		return offset;
	}

	/** The statement's text up to the offset. */
	public String getStatementText() {
		return statementText;
	}

	/** The part of a name typed before the offset. */
	public String getPrefix() {
		return prefix;
	}

	public CompletionCompanion getCompanion() {
		return companion;
	}
}
