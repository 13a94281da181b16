/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.dltk.ast.declarations;

import org.eclipse.dltk.ast.statements.Statement;

/** A named declaration; its name covers the offsets [nameStart, nameEnd). */
public abstract class Declaration extends Statement {
	private final String name;
	private final int nameStart;
	private final int nameEnd;
	private int modifiers;

	protected Declaration(String name, int nameStart, int nameEnd, int start, int end) {
		super(start, end);
		this.name = name;
		this.nameStart = nameStart;
		this.nameEnd = nameEnd;
	}

	public String getName() {
		return name;
	}

	public int getNameStart() {
		return nameStart;
	}

	public int getNameEnd() {
		return nameEnd;
	}

	/** The modifier flags (those of org.eclipse.dltk.core.Flags). */
	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}
}
