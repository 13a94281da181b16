/*
 * Holds one shared registry of variable checkers loaded lazily from an extension point. Each
 * checker has a display name stored at the same index in a parallel list, which getName and remove
 * depend on. getCheckers loads the checkers on the first call and calls init on each of them on
 * every call.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class VariableCheckerManager {

    private static final String VARIABLE_CHECKER_EXTENSION_POINT = "com.weldevex.php.semanticanalysis.core.variableChecker"; //$NON-NLS-1$
    private static final String CLASS = "class"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$

    /**
     * Created eagerly when the class loads and returned by getInstance.
     */
    private static VariableCheckerManager instance = new VariableCheckerManager();
    private VariableChecker[] checkers;
    /**
     * Parallel to checkers: names.get(i) is the name declared for checkers[i].
     */
    private List<String> names;

    public static VariableCheckerManager getInstance() {
        return instance;
    }

    /**
     * Every call resets all checkers through init, not only the first one.
     */
    public VariableChecker[] getCheckers() {
        if (checkers == null) {
            loadFromExtensionPoint();
        }
        for (VariableChecker c : checkers) {
            c.init();
        }
        return checkers;
    }

    private void loadFromExtensionPoint() {
        IExtensionPoint extp = Platform.getExtensionRegistry().getExtensionPoint(VARIABLE_CHECKER_EXTENSION_POINT);
        IExtension[] extensions = extp.getExtensions();
        List<VariableChecker> list = new ArrayList<VariableChecker>();
        names = new ArrayList<String>();
        for (IExtension extension : extensions) {
            IConfigurationElement[] cfgElements = extension.getConfigurationElements();
            for (IConfigurationElement element : cfgElements) {
                String name = element.getAttribute(NAME);
                VariableChecker checker = null;
                // A checker that cannot be created is logged and skipped, and its name is skipped
                // too, so the two lists keep the same indexes.
                try {
                    checker = (VariableChecker) element.createExecutableExtension(CLASS);
                } catch (CoreException e) {
                    SemanticAnalysisCore.log(e);
                }
                if (checker != null) {
                    list.add(checker);
                    names.add(name);
                }
            }
        }
        checkers = list.toArray(new VariableChecker[list.size()]);
    }

    /**
     * Copies the array into a list, removes the checker and its name at the same index, then
     * rebuilds the array. A checker that is not present leaves everything unchanged.
     */
    public void remove(VariableChecker c) {
        List<VariableChecker> vb = new ArrayList<VariableChecker>(Arrays.asList(checkers));
        int toRemove = vb.indexOf(c);
        if (toRemove < 0) {
            return;
        }
        vb.remove(toRemove);
        if (toRemove < names.size()) {
            names.remove(toRemove);
        }
        checkers = vb.toArray(new VariableChecker[vb.size()]);
    }

    /**
     * Returns null when the checker is not registered.
     */
    public String getName(VariableChecker c) {
        int idx = Arrays.asList(checkers).indexOf(c);
        if (idx == -1) {
            return null;
        }
        return names.get(idx);
    }
}
