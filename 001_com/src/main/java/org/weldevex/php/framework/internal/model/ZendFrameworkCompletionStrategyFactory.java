/*
 * Supplies completion strategies for the framework contexts. create asks createStrategies for each
 * context and gathers the results in context order. The mapping uses the exact context class:
 * ZFControllerContext gets ZFActionHelperStrategy and ZFViewContext gets ZFViewHelperStrategy.
 */
package org.weldevex.php.framework.internal.model;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.core.codeassist.ICompletionStrategy;
import org.eclipse.php.core.codeassist.ICompletionStrategyFactory;

public class ZendFrameworkCompletionStrategyFactory implements
        ICompletionStrategyFactory {

    public ICompletionStrategy[] create(ICompletionContext[] contexts) {
        Set<Class<?>> usedStrategies = new HashSet<Class<?>>();
        List<ICompletionStrategy> results = new LinkedList<ICompletionStrategy>();
        for (ICompletionContext context : contexts) {
            for (ICompletionStrategy strategy : createStrategies(context, contexts)) {
                if (!usedStrategies.contains(strategy.getClass())) {
                    results.add(strategy);
                }
            }
        }
        return (ICompletionStrategy[]) results.toArray(new ICompletionStrategy[results.size()]);
    }

    protected ICompletionStrategy[] createStrategies(
            ICompletionContext context, ICompletionContext[] contexts) {
        // The class is compared exactly, so ZFHelperBrokerContext and any subclass of the two
        // mapped contexts get no strategy here.
        Class<? extends ICompletionContext> contextClass = context.getClass();
        if (contextClass == ZFControllerContext.class) {
            return new ICompletionStrategy[] { new ZFActionHelperStrategy(
                    context) };
        }
        if (contextClass == ZFViewContext.class) {
            return new ICompletionStrategy[] { new ZFViewHelperStrategy(
                    context) };
        }
        // Unmapped contexts contribute an empty array, which adds nothing to the results in
        // create.
        return new ICompletionStrategy[0];
    }
}
