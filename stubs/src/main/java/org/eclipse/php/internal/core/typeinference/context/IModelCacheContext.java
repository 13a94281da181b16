/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference.context;

import org.eclipse.php.internal.core.typeinference.IModelAccessCache;

/** A context that model queries made in it may go through a cache of. */
public interface IModelCacheContext {
	void setCache(IModelAccessCache cache);

	IModelAccessCache getCache();
}
