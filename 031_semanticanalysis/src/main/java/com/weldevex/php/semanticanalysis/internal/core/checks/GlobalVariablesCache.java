/*
 * Collects the variable names declared in the file-level scope of a PHP module and of the files
 * reachable from it in the companion's file hierarchy, and caches the merged set for each module.
 * getVariables is the entry point. On a cache miss it walks the hierarchy depth-first from its
 * root and joins each node's own names with its children's results. A blacklist shared across one
 * walk stops a file from being expanded twice, which also stops include cycles.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.php.internal.core.filenetwork.ReferenceTree;
import org.eclipse.php.internal.core.filenetwork.ReferenceTree.Node;
import org.eclipse.php.internal.core.typeinference.Declaration;
import org.eclipse.php.internal.core.typeinference.DeclarationScope;
import org.eclipse.php.internal.core.typeinference.context.FileContext;

public class GlobalVariablesCache {

	/**
	 * Maps each module to its own names joined with its included files' names; an entry is written
	 * only after all of that module's children have been walked.
	 */
	private Map<ISourceModule, Set<String>> globalVariables = new HashMap<ISourceModule, Set<String>>();

	/**
	 * Returns a new array on each call, so callers never get the cached set itself.
	 */
	public String[] getVariables(ISourceModule sourceModule, final SemanticBuilderCompanion companion,
			IProgressMonitor monitor) {
		Set<String> vars = globalVariables.get(sourceModule);
		if (vars == null) {
			vars = findGlobalVariables(sourceModule, companion, monitor);
		}
		return vars.toArray(new String[vars.size()]);
	}

	private Set<String> findGlobalVariables(ISourceModule sourceModule, final SemanticBuilderCompanion companion,
			IProgressMonitor monitor) {
		ReferenceTree tree = companion.getFileHierarchy(sourceModule, monitor);
		// The blacklist starts empty for each top-level walk, so it only prevents revisits within
		// that walk.
		return findGlobalVariables(tree.getRoot(), new ArrayList<ISourceModule>(), companion, monitor);
	}

	private Set<String> findGlobalVariables(ReferenceTree.Node node, List<ISourceModule> blacklist,
			final SemanticBuilderCompanion companion, IProgressMonitor monitor) {
		ISourceModule sourceModule = node.getFile();
		// A file already on the walk adds its cached names once finished; a file still in progress
		// adds nothing here.
		if (blacklist.contains(sourceModule)) {
			Set<String> cached = globalVariables.get(sourceModule);
			return cached != null ? cached : Collections.<String> emptySet();
		}

		// Marked before descending, so a child that includes this file back stops at the check
		// above instead of recursing without end.
		blacklist.add(sourceModule);
		// A cached entry already holds its children's names, so that subtree is not walked again.
		Set<String> vars = globalVariables.get(sourceModule);
		if (vars == null) {
			vars = new HashSet<String>();
			// A parse or search failure is logged and leaves out this file's own names, but its
			// children are still walked and merged.
			try {
				vars.addAll(getFileGlobalVars(sourceModule, companion, monitor));
			} catch (Exception e) {
				SemanticAnalysisCore.log(e);
			}

			Collection<Node> children = node.getChildren();
			if (children != null) {
				for (Iterator<Node> i = children.iterator(); i.hasNext();) {
					Node child = i.next();
					Set<String> childVars = findGlobalVariables(child, blacklist, companion, monitor);
					vars.addAll(childVars);
				}
			}

			globalVariables.put(sourceModule, vars);
		}
		return vars;
	}

	private Set<String> getFileGlobalVars(ISourceModule sourceModule, final SemanticBuilderCompanion companion,
			IProgressMonitor monitor) throws Exception {
		ModuleDeclaration moduleDeclaration = SourceParserUtil.getModuleDeclaration(sourceModule);
		// The anonymous subclass answers global-function lookups through the companion, using this
		// module and monitor, while the searcher traverses.
		EVariableDeclarationSearcher searcher = new EVariableDeclarationSearcher(sourceModule) {

			@Override
			protected Collection<IMethod> searchGlobalFunctions(String functionName) {
				return companion.getGlobalFunctions(sourceModule, functionName, monitor);
			}

		};
		moduleDeclaration.traverse(searcher);
		DeclarationScope[] includedFileScopes = searcher.getScopes();
		// A module that yields no scopes contributes no names.
		if (includedFileScopes.length == 0) {
			return Collections.emptySet();
		}
		// Falls back to the first scope when none has a file context; for example, with scopes
		// [method, file] the loop picks index 1.
		DeclarationScope globalScope = includedFileScopes[0];
		for (int i = 0; i < includedFileScopes.length; i++) {
			if (includedFileScopes[i].getContext() instanceof FileContext) {
				globalScope = includedFileScopes[i];
				break;
			}
		}

		Map<String, LinkedList<Declaration>> declarations = globalScope.getAllDeclarations();
		// Returns the key-set view of the scope's declaration map; the caller copies it into its
		// own set with addAll.
		return declarations.keySet();
	}

}
