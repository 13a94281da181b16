/*
 * Declares the callbacks each variable checker supplies; VariableCheckerManager calls init on
 * every one before returning them.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import org.eclipse.dltk.core.ISourceModule;

public interface VariableChecker {
    public void init();
    public boolean check(ISourceModule sourceModule, String field);
    public ISourceModule[] requestNextPass();
    public void aboutToEnter(ISourceModule sourceModule);
}
