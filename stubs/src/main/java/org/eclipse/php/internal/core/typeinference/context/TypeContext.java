/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference.context;

import java.util.Objects;

import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ti.BasicContext;
import org.eclipse.dltk.ti.ISourceModuleContext;
import org.eclipse.php.internal.core.typeinference.PHPClassType;
import org.eclipse.php.internal.core.typeinference.IModelAccessCache;

/** The context of a class's body. */
public class TypeContext extends BasicContext implements IModelCacheContext {
	private IModelAccessCache cache;
	private final TypeDeclaration type;

	public TypeContext(ISourceModuleContext parent, TypeDeclaration type) {
		super(parent.getSourceModule());
		this.type = type;
	}

	/** The type of $this in the class. */
	public PHPClassType getInstanceType() {
		return new PHPClassType(type.getName());
	}

	public void setCache(IModelAccessCache cache) {
		this.cache = cache;
	}

	public IModelAccessCache getCache() {
		return cache;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TypeContext && ((TypeContext) o).type == type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getSourceModule(), type);
	}
}
