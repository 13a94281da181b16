/*
 * Gives semantic checks one object for model lookups, type inference and problem reporting. Every
 * IModelAccessCache lookup is passed straight to the SemanticModelAccessCache given at
 * construction. The same companion is handed back as the cache to type inference contexts and to
 * the PHPModelUtils filters, so the lookups made during a check go through that one cache. The
 * type inferencer is set after construction and must be present before findType is called.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.goals.ExpressionTypeGoal;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.filenetwork.ReferenceTree;
import org.eclipse.php.internal.core.typeinference.IModelAccessCache;
import org.eclipse.php.internal.core.typeinference.IPHPTypeInferencer;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.context.IModelCacheContext;

public class SemanticBuilderCompanion implements IModelAccessCache {

	private SemanticModelAccessCache fCache;
	private ISemanticAnalysisProblemReporter fProblemReporter;
	/**
	 * Stays null until setTypeInferencer is called, because the constructor does not set it.
	 */
	private IPHPTypeInferencer fTypeInferencer;

	public SemanticBuilderCompanion(
			ISemanticAnalysisProblemReporter problemReporter,
			SemanticModelAccessCache cache) {
		fProblemReporter = problemReporter;
		fCache = cache;
	}

	/**
	 * Each lookup method below delegates unchanged to the cache, passing its arguments through and
	 * letting any ModelException propagate.
	 */
	public ITypeHierarchy getSuperTypeHierarchy(IType type,
			IProgressMonitor monitor) throws ModelException {
		return fCache.getSuperTypeHierarchy(type, monitor);
	}

	public ReferenceTree getFileHierarchy(ISourceModule sourceModule,
			IProgressMonitor monitor) {
		return fCache.getFileHierarchy(sourceModule, monitor);
	}

	public Collection<IMethod> getGlobalFunctions(ISourceModule sourceModule,
			String functionName, IProgressMonitor monitor) {
		return fCache.getGlobalFunctions(sourceModule, functionName, monitor);
	}

	public Collection<IType> getTypes(ISourceModule sourceModule,
			String typeName, String namespaceName, IProgressMonitor monitor) {
		return fCache.getTypes(sourceModule, typeName, namespaceName, monitor);
	}

	public Collection<IType> getTraits(ISourceModule sourceModule,
			String typeName, String namespaceName, IProgressMonitor monitor) {
		return fCache.getTraits(sourceModule, typeName, namespaceName, monitor);
	}

	public Collection<IType> getClasses(ISourceModule sourceModule,
			String typeName, String namespaceName, IProgressMonitor monitor)
			throws ModelException {
		return fCache
				.getClasses(sourceModule, typeName, namespaceName, monitor);
	}

	public Collection<IType> getInterfaces(ISourceModule sourceModule,
			String typeName, String namespaceName, IProgressMonitor monitor)
			throws ModelException {
		return fCache.getInterfaces(sourceModule, typeName, namespaceName,
				monitor);
	}

	public Collection<IType> getClassesOrInterfaces(
			ISourceModule sourceModule, String typeName, String namespaceName,
			IProgressMonitor monitor) {
		return fCache.getClassesOrInterfaces(sourceModule, typeName,
				namespaceName, monitor);
	}

	public Collection<IType> getNamespaces(ISourceModule sourceModule,
			String namespaceName, IProgressMonitor monitor)
			throws ModelException {
		return fCache.getNamespaces(sourceModule, namespaceName, monitor);
	}

	public Collection<IMethod> getFunctions(ISourceModule sourceModule,
			String namespaceName, String functionName, IProgressMonitor monitor) {
		return fCache.getFunctions(sourceModule, namespaceName, functionName,
				monitor);
	}

	public Collection<IField> getConstants(ISourceModule sourceModule,
			String namespaceName, String constName, IProgressMonitor monitor) {
		return fCache
				.getConstants(sourceModule, namespaceName, constName, monitor);
	}

	/**
	 * Wraps the expression and its context in an ExpressionTypeGoal and evaluates it with the
	 * current inferencer; if no inferencer is set, the call throws NullPointerException.
	 */
	public IEvaluatedType findType(IContext context, ASTNode expression) {
		IPHPTypeInferencer typeInferencer = getTypeInferencer();
		// Contexts that can hold a model cache are pointed at this companion, so lookups made
		// during inference use the same cache as the checks.
		if (context instanceof IModelCacheContext) {
			((IModelCacheContext) context).setCache(this);
		}

		ExpressionTypeGoal goal = new ExpressionTypeGoal(context, expression);
		IEvaluatedType evaluatedType = typeInferencer.evaluateType(goal);
		return evaluatedType;
	}

	public IPHPTypeInferencer getTypeInferencer() {
		return fTypeInferencer;
	}

	/**
	 * Replacing the inferencer affects only later findType calls.
	 */
	public void setTypeInferencer(IPHPTypeInferencer typeInferencer) {
		fTypeInferencer = typeInferencer;
	}

	/**
	 * Returns the reporter given at construction; the reporter built by
	 * ExternalFileAnalysisParticipant forwards to the build context.
	 */
	public ISemanticAnalysisProblemReporter getProblemReporter() {
		return fProblemReporter;
	}

	/**
	 * Filters the elements with PHPModelUtils.fileNetworkFilter for the given module, using this
	 * companion as the model access cache.
	 */
	public <T extends IModelElement> Collection<T> filterModelElements(
			ISourceModule sourceModule, Collection<T> elements,
			IProgressMonitor monitor) {
		return PHPModelUtils.fileNetworkFilter(sourceModule, elements, this,
				monitor);
	}

	/**
	 * Same pattern as filterModelElements, but through PHPModelUtils.filterElements, again with
	 * this companion as the cache.
	 */
	public <T extends IModelElement> Collection<T> filterSameModelElements(
			ISourceModule sourceModule, Collection<T> elements,
			IProgressMonitor monitor) {
		return PHPModelUtils.filterElements(sourceModule, elements, this,
				monitor);
	}
}
