/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.filenetwork.ReferenceTree;

/** Answers, and may keep, the model queries of one analysis. */
public interface IModelAccessCache {
	ITypeHierarchy getSuperTypeHierarchy(IType type, IProgressMonitor monitor) throws ModelException;

	ReferenceTree getFileHierarchy(ISourceModule sourceModule, IProgressMonitor monitor);

	<T extends IModelElement> Collection<T> filterModelElements(ISourceModule sourceModule, Collection<T> elements,
			IProgressMonitor monitor);

	<T extends IModelElement> Collection<T> filterSameModelElements(ISourceModule sourceModule, Collection<T> elements,
			IProgressMonitor monitor);
}
