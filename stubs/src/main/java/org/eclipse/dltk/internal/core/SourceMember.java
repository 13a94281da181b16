/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceRange;

/**
 * A member of the in-memory model. Its source range runs from its offset to the end of its
 * declaration: the matching closing brace for a body, else the ending semicolon.
 */
public abstract class SourceMember extends NamedMember {
	protected final SourceModule module;
	private final int flags;
	private final int offset;

	protected SourceMember(SourceModule module, ModelElement parent, String name, int flags, int offset) {
		super(parent == null ? module : parent, name);
		this.module = module;
		this.flags = flags;
		this.offset = offset;
	}

	public IType getDeclaringType() {
		return parent instanceof IType ? (IType) parent : null;
	}

	public int getFlags() throws ModelException {
		return flags;
	}

	public ISourceModule getSourceModule() {
		return module;
	}

	/** The resource of its module, as for any member. */
	@Override
	public org.eclipse.core.resources.IResource getResource() {
		return module.getResource();
	}

	public ISourceRange getNameRange() throws ModelException {
		String src = module.getSource();
		String bare = name.startsWith("$") ? name.substring(1) : name; //$NON-NLS-1$
		int at = src.indexOf(bare, offset);
		if (at > 0 && src.charAt(at - 1) == (char) 36) {
			at--;
			bare = "$" + bare; //$NON-NLS-1$
		}
		return new SourceRange(at, bare.length());
	}

	public ISourceRange getSourceRange() throws ModelException {
		String src = module.getSource();
		int i = getNameRange().getOffset();
		int depth = 0;
		for (; i < src.length(); i++) {
			char c = src.charAt(i);
			if (c == (char) 123) {
				depth++;
			} else if (c == (char) 125) {
				depth--;
				if (depth == 0) {
					break;
				}
			} else if (c == (char) 59 && depth == 0) {
				break;
			}
		}
		return new SourceRange(offset, Math.min(i + 1, src.length()) - offset);
	}
}
