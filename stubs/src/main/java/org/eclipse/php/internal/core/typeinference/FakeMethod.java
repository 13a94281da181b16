/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.php.internal.core.typeinference;

import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.SourceRange;
import org.eclipse.dltk.internal.core.ModelElement;

/** A public method that no source declares, such as one reached through a magic __call. */
public class FakeMethod extends ModelElement implements IMethod {
	private String[] parameters = new String[0];
	private final ISourceRange range;
	private final ISourceRange nameRange;

	public FakeMethod(ModelElement parent, String name) {
		this(parent, name, 0, 0, 0, 0);
	}

	/** A method at a place of its type's source, such as one that stands for a method declared there. */
	public FakeMethod(ModelElement parent, String name, int offset, int length, int nameOffset, int nameLength) {
		super(parent, name);
		range = new SourceRange(offset, length);
		nameRange = new SourceRange(nameOffset, nameLength);
	}

	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}

	public String[] getParameterNames() {
		return parameters;
	}

	public int getElementType() {
		return METHOD;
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
		return range;
	}

	public ISourceRange getNameRange() {
		return nameRange;
	}
}
