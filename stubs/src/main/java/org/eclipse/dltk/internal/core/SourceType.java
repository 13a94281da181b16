/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;

/** A class or interface of the in-memory model, with the members declared on it. */
public class SourceType extends SourceMember implements IType {
	private final List<IField> fields = new ArrayList<IField>();
	private final List<IMethod> methods = new ArrayList<IMethod>();
	private String[] superClasses = new String[0];

	SourceType(SourceModule module, ModelElement parent, String name, int flags, int offset) {
		super(module, parent, name, flags, offset);
	}

	public int getElementType() {
		return TYPE;
	}

	public IField[] getFields() {
		return fields.toArray(new IField[fields.size()]);
	}

	public IField getField(String fieldName) {
		for (IField f : fields) {
			if (f.getElementName().equals(fieldName)) {
				return f;
			}
		}
		return new SourceField(module, this, fieldName, 0, 0) {
			@Override
			public boolean exists() {
				return false;
			}
		};
	}

	/** The fields, then the methods. */
	@Override
	public org.eclipse.dltk.core.IModelElement[] getChildren() {
		List<org.eclipse.dltk.core.IModelElement> children = new ArrayList<org.eclipse.dltk.core.IModelElement>(fields);
		children.addAll(methods);
		return children.toArray(new org.eclipse.dltk.core.IModelElement[children.size()]);
	}

	public IMethod[] getMethods() {
		return methods.toArray(new IMethod[methods.size()]);
	}

	public String[] getSuperClasses() {
		return superClasses;
	}

	public void setSuperClasses(String... names) {
		superClasses = names;
	}

	public SourceField addField(String fieldName, int flags, int offset) {
		SourceField f = new SourceField(module, this, fieldName, flags, offset);
		fields.add(f);
		return f;
	}

	public SourceMethod addMethod(String methodName, int flags, int offset, String... parameterNames) {
		SourceMethod m = new SourceMethod(module, this, methodName, flags, offset, parameterNames);
		methods.add(m);
		return m;
	}
}
