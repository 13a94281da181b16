/*
 * Contract for a semantic check: it is given a project, runs on one parsed module with the builder
 * companion and a monitor, reports whether it is enabled, and returns an array of modules from
 * getNextPass.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;

public interface ISemanticCheck {

	public void setProject(IScriptProject project);

	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor);

	public boolean isEnabled();

	public ISourceModule[] getNextPass();

}
