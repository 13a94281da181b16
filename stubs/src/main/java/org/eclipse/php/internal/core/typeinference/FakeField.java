/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.php.internal.core.typeinference;

import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.SourceRange;
import org.eclipse.dltk.internal.core.ModelElement;

/** A public field that no source declares, such as one reached through a magic getter. */
public class FakeField extends ModelElement implements IField {
	private final int offset;
	private final int length;

	public FakeField(ModelElement parent, String name, int offset, int length) {
		super(parent, name);
		this.offset = offset;
		this.length = length;
	}

	public int getElementType() {
		return FIELD;
	}

	public IType getDeclaringType() {
		return parent instanceof IType ? (IType) parent : null;
	}

	public int getFlags() {
		return Flags.AccPublic;
	}

	public ISourceModule getSourceModule() {
		IModelElement module = getAncestor(SOURCE_MODULE);
		return module instanceof ISourceModule ? (ISourceModule) module : null;
	}

	public ISourceRange getSourceRange() {
		return new SourceRange(offset, length);
	}

	public ISourceRange getNameRange() {
		return new SourceRange(offset, length);
	}
}
