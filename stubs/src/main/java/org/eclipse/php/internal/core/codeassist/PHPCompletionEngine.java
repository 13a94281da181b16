/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: its engine runs
 * the completion context resolvers and strategy factories registered at org.eclipse.php.core; PHP's own
 * contexts and strategies are not rebuilt, so what is reported comes from the registered ones.
 */
package org.eclipse.php.internal.core.codeassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.core.codeassist.ICompletionContextResolver;
import org.eclipse.php.core.codeassist.ICompletionStrategy;
import org.eclipse.php.core.codeassist.ICompletionStrategyFactory;
import org.eclipse.php.internal.core.Logger;

/** Completes at an offset of a module: the registered resolvers' contexts, the registered factories' strategies. */
public class PHPCompletionEngine {

	public void complete(ISourceModule module, int offset, ICompletionReporter reporter) {
		List<ICompletionContext> contexts = new ArrayList<ICompletionContext>();
		for (ICompletionContextResolver resolver : contributions("completionContextResolvers", ICompletionContextResolver.class)) { //$NON-NLS-1$
			contexts.addAll(List.of(resolver.resolve(module, offset, null)));
		}
		ICompletionContext[] valid = contexts.toArray(new ICompletionContext[contexts.size()]);
		for (ICompletionStrategyFactory factory : contributions("completionStrategyFactories", ICompletionStrategyFactory.class)) { //$NON-NLS-1$
			for (ICompletionStrategy strategy : factory.create(valid)) {
				try {
					strategy.apply(reporter);
				} catch (BadLocationException e) {
					Logger.logException(e);
				}
			}
		}
	}

	private static <T> List<T> contributions(String point, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.php.core", point)) { //$NON-NLS-1$
			try {
				result.add(type.cast(element.createExecutableExtension("class"))); //$NON-NLS-1$
			} catch (CoreException e) {
				Logger.logException(e);
			}
		}
		return result;
	}
}
