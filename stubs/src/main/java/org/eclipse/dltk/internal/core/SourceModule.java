/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IOpenable;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;

/**
 * A source module of the in-memory model: its source text and the types that the host (or a test)
 * declares in it. Nothing is parsed.
 */
public class SourceModule extends ModelElement implements ISourceModule {
	private final ScriptProject project;
	private final IFile file;
	private String source;
	private final List<IType> types = new ArrayList<IType>();
	private final List<org.eclipse.dltk.core.IMethod> methods = new ArrayList<org.eclipse.dltk.core.IMethod>();
	private final long stamp;
	private ModuleDeclaration declaration;

	public SourceModule(ScriptProject project, String name, IFile file, String source) {
		super(project, name);
		this.project = project;
		this.file = file;
		this.source = source;
		this.stamp = file == null ? 0 : file.getModificationStamp();
		if (project != null) {
			project.add(this);
		}
	}

	public int getElementType() {
		return SOURCE_MODULE;
	}

	public IOpenable getOpenable() {
		return this;
	}

	public IScriptProject getScriptProject() {
		return project;
	}

	public IFile getFile() {
		return file;
	}

	public String getSource() throws ModelException {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public IType[] getTypes() {
		return types.toArray(new IType[types.size()]);
	}

	/**
	 * Declares a type whose source range starts at the given offset and ends after the matching
	 * closing brace of the source.
	 */
	public SourceType addType(String typeName, int flags, int offset) {
		SourceType type = new SourceType(this, null, typeName, flags, offset);
		types.add(type);
		return type;
	}

	/** The functions declared outside the types. */
	public org.eclipse.dltk.core.IMethod[] getMethods() {
		return methods.toArray(new org.eclipse.dltk.core.IMethod[methods.size()]);
	}

	/** Declares a function outside the types, whose source range starts at the given offset. */
	public SourceMethod addMethod(String methodName, int flags, int offset, String... parameterNames) {
		SourceMethod m = new SourceMethod(this, null, methodName, flags, offset, parameterNames);
		methods.add(m);
		return m;
	}

	/** Whether the module was read from its file before the file's last change. */
	public boolean isStale() {
		return file != null && file.getModificationStamp() != stamp;
	}

	/**
	 * The module itself answers where no member holds the offset; DLTK returns null there.
	 */
	public IModelElement getElementAt(int offset) throws ModelException {
		for (IType type : types) {
			IModelElement e = find(type, offset);
			if (e != null) {
				return e;
			}
		}
		for (IMember m : methods) {
			if (contains(m, offset)) {
				return m;
			}
		}
		return this;
	}

	private static IModelElement find(IType type, int offset) throws ModelException {
		if (!contains(type, offset)) {
			return null;
		}
		for (IMember m : type.getFields()) {
			if (contains(m, offset)) {
				return m;
			}
		}
		for (IMember m : type.getMethods()) {
			if (contains(m, offset)) {
				return m;
			}
		}
		return type;
	}

	private static boolean contains(IMember m, int offset) throws ModelException {
		int start = m.getSourceRange().getOffset();
		return start <= offset && offset < start + m.getSourceRange().getLength();
	}

	/** The syntax tree the host built for this module; null if none. */
	public ModuleDeclaration getModuleDeclaration() {
		return declaration;
	}

	public void setModuleDeclaration(ModuleDeclaration declaration) {
		this.declaration = declaration;
	}
	public org.eclipse.core.resources.IResource getResource() {
		return getFile();
	}

	/** Whether its file exists; a module with no file (built by a test) does. */
	@Override
	public boolean exists() {
		return file == null || file.exists();
	}
}
