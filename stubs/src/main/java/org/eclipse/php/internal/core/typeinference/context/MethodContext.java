/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference.context;

import java.util.Objects;

import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ti.BasicContext;
import org.eclipse.dltk.ti.ISourceModuleContext;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.typeinference.IModelAccessCache;

/** The context of a function's or method's body. */
public class MethodContext extends BasicContext implements IModelCacheContext {
	private IModelAccessCache cache;
	private final ISourceModuleContext parent;
	private final MethodDeclaration method;

	public MethodContext(ISourceModuleContext parent, MethodDeclaration method) {
		super(parent.getSourceModule());
		this.parent = parent;
		this.method = method;
	}

	public MethodDeclaration getMethodNode() {
		return method;
	}

	/** The type of $this in a method: its class's; null in a function. */
	public IEvaluatedType getInstanceType() {
		return parent instanceof TypeContext ? ((TypeContext) parent).getInstanceType() : null;
	}

	public void setCache(IModelAccessCache cache) {
		this.cache = cache;
	}

	public IModelAccessCache getCache() {
		return cache;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MethodContext && ((MethodContext) o).method == method;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getSourceModule(), method);
	}
}
