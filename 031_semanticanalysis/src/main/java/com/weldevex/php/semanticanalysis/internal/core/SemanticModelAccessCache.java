/*
 * Caches project-wide PHP model lookups (types, traits, namespaces, constants, functions,
 * supertype hierarchies and file reference trees) and narrows each cached hit to the candidates
 * that fit the requesting source module. Each lookup builds a key, mostly from lowercased names,
 * and checks its own map while holding that map's lock. On a miss it queries PhpModelAccess within
 * the project search scope and stores the result. The filter step then prefers elements declared
 * in the same source module, and otherwise falls back to PHPModelUtils file-network filtering,
 * which receives this cache back as its model access.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine.MatchRule;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.filenetwork.FileNetworkUtility;
import org.eclipse.php.internal.core.filenetwork.ReferenceTree;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.core.typeinference.IModelAccessCache;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

public class SemanticModelAccessCache implements IModelAccessCache {	
	/**
	 * Keys are the lowercased namespace, without a leading slash or backslash, plus "$" plus the
	 * lowercased name, or just the lowercased name; for example, namespace "\Foo\Bar" and type
	 * "Baz" give "foo\bar$baz".
	 */
	private Map<String, Collection<IType>> fAllTypesCache = new HashMap<String, Collection<IType>>();
	private Map<String, Collection<IType>> fAllTraitsCache = new HashMap<String, Collection<IType>>();
	private Map<String, Collection<IType>> fAllNamespacesCache = new HashMap<String, Collection<IType>>();
	private Map<String, Collection<IField>> fAllConstantsCache = new HashMap<String, Collection<IField>>();
	private Map<String, Collection<IMethod>> fGlobalFunctionsCache = new HashMap<String, Collection<IMethod>>();
	/**
	 * Keyed by getFullyQualifiedName, unlike fGlobalFunctionsCache, which uses only the lowercased
	 * function name.
	 */
	private Map<String, Collection<IMethod>> fFunctionsCache = new HashMap<String, Collection<IMethod>>();
	
	
	private Map<IType, ITypeHierarchy> fHierarchyCache = new HashMap<IType, ITypeHierarchy>();
	/**
	 * Handed to buildReferencedFilesTree on every call, so whatever that builder stores here lasts
	 * as long as this cache.
	 */
	private Map<ISourceModule, ReferenceTree.Node> fFileHierarchyCache = new HashMap<ISourceModule, ReferenceTree.Node>();
	/**
	 * Limits every search below to the project given to the constructor.
	 */
	private IDLTKSearchScope fScope;

	public SemanticModelAccessCache(IScriptProject scriptProject) {
		fScope = SearchEngine.createSearchScope(scriptProject);
	}

	public ReferenceTree getFileHierarchy(ISourceModule sourceModule, IProgressMonitor monitor) {
		// The whole build runs under the map's lock, so concurrent callers never use the map at
		// the same time.
		synchronized (fFileHierarchyCache) {
			return FileNetworkUtility.buildReferencedFilesTree(sourceModule, fFileHierarchyCache, monitor);
		}
	}

	public Collection<IType> getClasses(final ISourceModule sourceModule, String typeName, String namespaceName, IProgressMonitor monitor) throws ModelException {
		// A null from getTypes is passed through; otherwise the result is a new list that is empty
		// when no candidate carries the class flag.
		final Collection<IType> allTypes = getTypes(sourceModule, typeName, namespaceName, monitor);
		if (allTypes == null) {
			return null;
		}
		Collection<IType> result = new LinkedList<IType>();
		for (IType type:allTypes) {
			if (PHPFlags.isClass(type.getFlags())) {
				result.add(type);
			}
		}
		return result;
	}

	public Collection<IType> getClassesOrInterfaces(final ISourceModule sourceModule, String typeName, String namespaceName, IProgressMonitor monitor) {
		// No flag check, so this returns everything findTypes matched after module filtering.
		return getTypes(sourceModule, typeName, namespaceName, monitor);
	}

	public Collection<IType> getInterfaces(final ISourceModule sourceModule, String typeName, String namespaceName, IProgressMonitor monitor) throws ModelException {
		final Collection<IType> allTypes = getTypes(sourceModule, typeName, namespaceName, monitor);
		if (allTypes == null) {
			return null;
		}
		Collection<IType> result = new LinkedList<IType>();
		for (IType type:allTypes) {
			if (PHPFlags.isInterface(type.getFlags())) {
				result.add(type);
			}
		}
		return result;
	}

	public ITypeHierarchy getSuperTypeHierarchy(IType type, IProgressMonitor monitor) throws ModelException {
		// Built once per type under the lock; concurrent requests wait, and only the first
		// caller's monitor is used for the build.
		synchronized (fHierarchyCache) {
			ITypeHierarchy cachedHierarchy = fHierarchyCache.get(type);
			if (cachedHierarchy == null) {
				cachedHierarchy = type.newSupertypeHierarchy(monitor);
				fHierarchyCache.put(type, cachedHierarchy);
			}
			return cachedHierarchy;
		}
	}

	public Collection<IType> getNamespaces(final ISourceModule sourceModule, String namespaceName, IProgressMonitor monitor) throws ModelException {
		// namespaceName must be non-null; lowercasing makes lookups case-insensitive and shares
		// one cache entry across spellings.
		namespaceName = namespaceName.toLowerCase();
		Collection<IType> namespaces;
		synchronized (fAllNamespacesCache) {
			namespaces = fAllNamespacesCache.get(namespaceName);
			if (namespaces == null) {
				// A HashSet collapses duplicate matches; an empty set is cached too, so a failed
				// lookup is not repeated.
				namespaces = new HashSet<IType>();
				namespaces.addAll(Arrays.asList(PhpModelAccess.getDefault().findNamespaces(null, namespaceName, MatchRule.EXACT, 0, 0, fScope, null)));
				fAllNamespacesCache.put(namespaceName, namespaces);
			}
			return filterElements(sourceModule, namespaces, monitor);
		}
	}

	public Collection<IMethod> getGlobalFunctions(final ISourceModule sourceModule, String functionName, IProgressMonitor monitor) {
		functionName = functionName.toLowerCase();
		synchronized (fGlobalFunctionsCache) {
			Collection<IMethod> functions = fGlobalFunctionsCache.get(functionName);
			if (functions == null) {
				functions = new HashSet<IMethod>();
				// The search uses a fixed namespace argument and flag value rather than any caller
				// input apart from the name.
				functions.addAll(Arrays.asList(PhpModelAccess.getDefault().findMethods("<g>", functionName, MatchRule.EXACT, 8192, 0, fScope, monitor)));
				fGlobalFunctionsCache.put(functionName, functions);
			}
			return filterElements(sourceModule, functions, monitor);
		}
	}

	
	public Collection<IType> getTypes(final ISourceModule sourceModule, String typeName, String namespaceName, IProgressMonitor monitor) {
		typeName = typeName.toLowerCase();
		StringBuilder key = new StringBuilder();
		
		// A leading "\" or "/" is stripped for both the key and the search; a namespace of just
		// "\" becomes empty, so it gets no key prefix and the same flag value as a null namespace.
		if(namespaceName != null && !namespaceName.isEmpty()){
			String nameSpace =  namespaceName;
			if(namespaceName.startsWith("\\") || namespaceName.startsWith("/")){
				nameSpace = namespaceName.substring(1);
				namespaceName = nameSpace;
			}		
			if(nameSpace.length()>0){
				key.append(nameSpace.toLowerCase()).append("$");
			}
		}
		key.append(typeName);
		String searchFor = key.toString();
		synchronized (fAllTypesCache) {
			// containsKey is checked rather than null, so an empty search result is cached and not
			// searched again.
			if (!fAllTypesCache.containsKey(searchFor)) {
				int trueFlag = 0;
				// The flag value depends only on whether a namespace remains after stripping.
				if(namespaceName==null || namespaceName.isEmpty()){
					trueFlag = 8192; 
				}
				fAllTypesCache.put(searchFor, Arrays.asList(PhpModelAccess.getDefault().findTypes(namespaceName, typeName, MatchRule.EXACT, trueFlag, 0, fScope, null)));
			}
			Collection<IType> types = fAllTypesCache.get(searchFor);
			// The cached list is passed to filterTypes, which may return it directly.
			return filterTypes(sourceModule, types, monitor);
		}
	}

	
	//This API is added for filtering Traits.
	public Collection<IType> getTraits(final ISourceModule sourceModule, String typeName, String namespaceName, IProgressMonitor monitor) {
		// Uses the same key scheme as getTypes but a separate cache and findTraits, so a trait and
		// a type with the same key never share an entry.
		typeName = typeName.toLowerCase();
		StringBuilder key = new StringBuilder();
		
		if(namespaceName != null && !namespaceName.isEmpty()){
			String nameSpace =  namespaceName;
			if(namespaceName.startsWith("\\") || namespaceName.startsWith("/")){
				nameSpace = namespaceName.substring(1);
				namespaceName = nameSpace;
			}		
			if(nameSpace.length()>0){
				key.append(nameSpace.toLowerCase()).append("$");
			}
		}
		key.append(typeName);
		String searchFor = key.toString();
		synchronized (fAllTraitsCache) {
			if (!fAllTraitsCache.containsKey(searchFor)) {
				int trueFlag = 0;
				if(namespaceName==null || namespaceName.isEmpty()){
					trueFlag = 8192; 
				}
				fAllTraitsCache.put(searchFor, Arrays.asList(PhpModelAccess.getDefault().findTraits(namespaceName, typeName, MatchRule.EXACT, trueFlag, 0, fScope, null)));
			}
			Collection<IType> types = fAllTraitsCache.get(searchFor);
			return filterTypes(sourceModule, types, monitor);
		}
	}
	
	
	public Collection<IMethod> getFunctions(final ISourceModule sourceModule, String namespaceName, String functionName, IProgressMonitor monitor) {
		String fqn = getFullyQualifiedName(namespaceName, functionName);
		synchronized (fFunctionsCache) {
			Collection<IMethod> functions = fFunctionsCache.get(fqn);
			if (functions == null) {
				functions = new HashSet<IMethod>();
				// namespaceName and functionName go to the search as given, neither stripped nor
				// lowercased, and the caller's monitor is used.
				IMethod[] searchedFunctions =  PhpModelAccess.getDefault().findMethods(namespaceName, functionName, MatchRule.EXACT, 0, 0, fScope, monitor);
				functions.addAll(Arrays.asList(searchedFunctions));
				fFunctionsCache.put(fqn, functions);
			}
			return filterElements(sourceModule, functions, monitor);
		}
	}

	public Collection<IField> getConstants(final ISourceModule sourceModule, String namespaceName, String constantName, IProgressMonitor monitor) {
		constantName = constantName.toLowerCase();
		StringBuilder key = new StringBuilder();
		
		// Key building matches getTypes, but the search below passes flag 0 whether or not a
		// namespace is given.
		if(namespaceName != null && !namespaceName.isEmpty()){
			String nameSpace =  namespaceName;
			if(namespaceName.startsWith("\\") || namespaceName.startsWith("/")){
				nameSpace = namespaceName.substring(1);
				namespaceName = nameSpace;
			}		
			if(nameSpace.length()>0){
				key.append(nameSpace.toLowerCase()).append("$");
			}
		}
		key.append(constantName);		
		String searchFor = key.toString();
		synchronized (fAllConstantsCache) {
			if (!fAllConstantsCache.containsKey(searchFor)) {				
				fAllConstantsCache.put(searchFor, Arrays.asList(PhpModelAccess.getDefault().findFields(namespaceName, constantName, MatchRule.EXACT, 0, 0, fScope, null)));
			}
			Collection<IField> constants = fAllConstantsCache.get(searchFor);
			return filterElements(sourceModule, constants, monitor);
		}
		  
	}

	private <T extends IModelElement> Collection<T> filterElements(final ISourceModule sourceModule, final Collection<T> elements,
			IProgressMonitor monitor) {
		// A single candidate is returned as is, even when it belongs to another module, and it is
		// the cached collection itself.
		if (elements == null) {
			return null;
		}
		if (elements.size() == 1) {
			return elements;
		}
		List<T> filteredElements = new LinkedList<T>();
		
		//filter elements of same sourceModule
		for (T element : elements) {
			if (sourceModule.equals(element.getOpenable())) {
				filteredElements.add(element);
			}
		}
		
		if (filteredElements.size() > 0) {
			return filteredElements;
		}
		
		// Reached only when no candidate lives in sourceModule; the result then depends on the
		// file network around it.
		return PHPModelUtils.fileNetworkFilter(sourceModule, elements, this, monitor);
	}
	
	
	/**
	 * Works like filterElements but falls back to fileNetworkFilterTypes, passing false as its
	 * flag argument.
	 */
	private <T extends IModelElement> Collection<T> filterTypes(final ISourceModule sourceModule, final Collection<T> elements,
			IProgressMonitor monitor) {
		if (elements == null) {
			return null;
		}
		if (elements.size() == 1) {
			return elements;
		}
		List<T> filteredElements = new LinkedList<T>();
		
		//filter elements of same sourceModule
		for (T element : elements) {
			if (sourceModule.equals(element.getOpenable())) {
				filteredElements.add(element);
			}
		}
		if (filteredElements.size() > 0) {
			return filteredElements;
		}
		
		return PHPModelUtils.fileNetworkFilterTypes(sourceModule, elements, this, false, monitor);	
		
	}
	
	

	private String getFullyQualifiedName(String namespace, String name) {
		// A null namespace returns name unchanged and not lowercased, so global keys keep the
		// caller's case.
		if(namespace==null){
			return name; // Do NOT return FQN for global elements
		}
		// Example: ("Foo", "bar") gives "\foo\bar"; a name ending in "\" gets no extra separator;
		// an empty name gives "\foo\".
		final StringBuilder buf = new StringBuilder().append('\\').append(namespace);
		if( (name.length()==0) || (name.charAt(name.length()-1)!='\\') ) {
			buf.append('\\');
		}
		buf.append(name);
		return buf.toString().toLowerCase();
	}

	public <T extends IModelElement> Collection<T> filterModelElements(ISourceModule sourceModule, Collection<T> elements, IProgressMonitor monitor){
		// Skips the same-module preference and goes straight to file-network filtering.
		return PHPModelUtils.fileNetworkFilter(sourceModule, elements, this, monitor);
	}

	@Override
	public <T extends IModelElement> Collection<T> filterSameModelElements(ISourceModule sourceModule, Collection<T> elements, IProgressMonitor monitor) {
		// Delegates to PHPModelUtils.filterElements, passing this cache so nested lookups reuse
		// its maps.
		return PHPModelUtils.filterElements(sourceModule, elements, this, monitor);
	}

}
