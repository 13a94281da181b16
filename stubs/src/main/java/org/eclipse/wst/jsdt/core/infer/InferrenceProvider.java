/*
 * Stand-in for the JavaScript Development Tools (JSDT) inference and its syntax tree, which no
 * registry serves: only the members this project calls. The host or a test builds the tree; nothing
 * is parsed.
 */
package org.eclipse.wst.jsdt.core.infer;

/**
 * Infers types from script files, registered at the extension point
 * org.eclipse.wst.jsdt.core.inferrenceSupport.
 */
public interface InferrenceProvider {

	int ONLY_THIS = 1;
	int NOT_THIS = 2;
	int MAYBE_THIS = 3;

	int applysTo(IInferenceFile scriptFile);

	String getID();

	InferEngine getInferEngine();

	RefactoringSupport getRefactoringSupport();

	ResolutionConfiguration getResolutionConfiguration();
}
