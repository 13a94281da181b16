/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference.context;

import java.util.Objects;

import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.ti.BasicContext;
import org.eclipse.php.internal.core.typeinference.IModelAccessCache;

/** The context of a file's code outside classes and functions. */
public class FileContext extends BasicContext implements IModelCacheContext {
	private final ModuleDeclaration rootNode;
	private IModelAccessCache cache;

	public FileContext(ISourceModule sourceModule, ModuleDeclaration rootNode) {
		super(sourceModule);
		this.rootNode = rootNode;
	}

	public ModuleDeclaration getRootNode() {
		return rootNode;
	}

	public void setCache(IModelAccessCache cache) {
		this.cache = cache;
	}

	public IModelAccessCache getCache() {
		return cache;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FileContext && Objects.equals(getSourceModule(), ((FileContext) o).getSourceModule());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getSourceModule());
	}
}
