/*
 * Gives the PHP code-assist engine two framework completion contexts, one for controllers and one
 * for views. A new pair is created on every call to createContexts.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.core.codeassist.ICompletionContextResolver;
import org.eclipse.php.internal.core.codeassist.contexts.CompletionContextResolver;

/**
 * Framework completion context resolver.
 */
public class ZendFrameworkContextResolver extends CompletionContextResolver
	implements ICompletionContextResolver {

    @Override
    public ICompletionContext[] createContexts() {
	return new ICompletionContext[] {
		new ZFControllerContext(), // $codepro.audit.disable
		new ZFViewContext() }; // $codepro.audit.disable
    }

}
