/*
 * Plugs the Dojo inference into JSDT. It claims every file with the value 1, hands out a fresh
 * DojoInferenceEngine on each request, offers no refactoring support, and returns a default
 * resolution configuration.
 */
package com.weldevex.jsdt.support.dojo.inference;

import org.eclipse.wst.jsdt.core.infer.IInferenceFile;
import org.eclipse.wst.jsdt.core.infer.InferEngine;
import org.eclipse.wst.jsdt.core.infer.InferrenceProvider;
import org.eclipse.wst.jsdt.core.infer.RefactoringSupport;
import org.eclipse.wst.jsdt.core.infer.ResolutionConfiguration;

/**
 * Infers declarations for Dojo frameworks.
 * 
 */
public class DojoInferenceProvider implements InferrenceProvider {

    public static final String ID = "com.weldevex.jsdt.dojo.core.inference.DojoInferenceProvider";

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferrenceProvider#applysTo(org.eclipse.wst.jsdt.core.infer.IInferenceFile)
     */
    public int applysTo(IInferenceFile scriptFile) {
        // The same value is returned for every file; the file is not examined.
        return 1;
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferrenceProvider#getID()
     */
    public String getID() {
        return ID;
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferrenceProvider#getInferEngine()
     */
    public InferEngine getInferEngine() {
        // A new engine per call keeps per-unit state such as the compilation unit and current
        // declare type apart; it is linked back to this provider before being returned.
        InferEngine engine = new DojoInferenceEngine();
        engine.inferenceProvider = this;
        return engine;
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferrenceProvider#getRefactoringSupport()
     */
    public RefactoringSupport getRefactoringSupport() {
        return null;
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferrenceProvider#getResolutionConfiguration()
     */
    public ResolutionConfiguration getResolutionConfiguration() {
        return new ResolutionConfiguration();
    }

}
