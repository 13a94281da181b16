/*
 * Walks a parsed PHP module and passes each expression, with the type-inference context at that
 * point, to a subclass hook that checks member accesses. The inner visitor tracks contexts as it
 * descends. When it has none, it looks one up by source offset in the module declaration stored by
 * check, so check must set that field before traversal starts. Shared helpers turn a receiver into
 * candidate class types: $this, self, static and parent resolve against the enclosing class, and
 * other receivers go through the companion's type lookup. A final filter drops private members
 * declared outside the accessing class.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.evaluation.types.UnknownType;
import org.eclipse.dltk.internal.core.NamedMember;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

public abstract class UndeclaredClassMemberCheck extends AbstractSemanticCheck {

	/**
	 * Overwritten on every check call and read back by the visitor, so one instance holds the
	 * state of only the module currently being checked.
	 */
	private ModuleDeclaration moduleDeclaration;
	
	@Override
	public void check(SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor monitor) {
		this.moduleDeclaration = moduleDeclaration;
		// Any exception from the traversal, including checked exceptions from processExpression,
		// is logged and ends the walk for this module, so later expressions in it go unchecked.
		try {
			moduleDeclaration.traverse(new UndeclaredMemberSearcher(sourceModule, companion, monitor));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}
	
	/**
	 * Called once for each visited expression, in traversal order; subclasses pick the expression
	 * kinds they care about and report problems themselves.
	 */
	protected abstract void processExpression(ISourceModule sourceModule, Expression s, IContext context,  
			SemanticBuilderCompanion companion, IProgressMonitor monitor) throws CoreException;
	
	/**
	 * Adds the candidate classes for a bare-name receiver to types and returns true only for
	 * parent. Callers use that flag to go on even with an empty collection: parent::x in a class
	 * with no superclass yields no candidates, finds nothing and is reported.
	 */
	protected boolean findSimpleReferenceTypes(ISourceModule sourceModule, SimpleReference reciever, IContext context, 
			IType type, Collection<IType> types, SemanticBuilderCompanion companion) throws ModelException {
		boolean onlySubClasses = false;
		
		if(type != null) {
			
			String name = reciever.getName();
			// $this, self and static all resolve to the enclosing class alone; subclasses are not
			// searched.
			if (name.equals("$this") //$NON-NLS-1$
					|| name.equals("self") //$NON-NLS-1$
					|| name.equals("static") //$NON-NLS-1$
					) {
				types.add(type);
			} else if (name.equals("parent")) { //$NON-NLS-1$
				// getAllSupertypes gives every ancestor, not only the direct superclass, so a
				// member inherited from a grandparent is still found.
				ITypeHierarchy typeHierarchy = companion.getSuperTypeHierarchy(type, null);
				types.addAll(Arrays.asList(typeHierarchy.getAllSupertypes(type)));
				onlySubClasses = true;
			} else {
				// this is a reference to a different class, try to find it
				types.addAll(findReferenceTypes(sourceModule, reciever, context, companion, null));
			}
		} else {
			// not inside a class, resolve the receiver's type
			types.addAll(findReferenceTypes(sourceModule, reciever, context, companion, null));
		}
		return onlySubClasses;
	}
	
	/**
	 * Never returns null; an empty list means the receiver could not be resolved. Fully qualified
	 * references are expanded to a full name at the reference's offset, and any other node goes
	 * through type inference.
	 */
	protected Collection<IType> findReferenceTypes(ISourceModule sourceModule,
			ASTNode reciever, IContext context,
			SemanticBuilderCompanion companion, IProgressMonitor monitor) {
		
		if(reciever instanceof FullyQualifiedReference) {
			FullyQualifiedReference fqn = (FullyQualifiedReference) reciever;
			
			// The expanded name is split for lookup, e.g. A\B\Foo becomes element name Foo and
			// namespace A\B.
			String typeName = PHPModelUtils.getFullName(fqn.getFullyQualifiedName(), sourceModule, reciever.sourceStart());
			final String name = PHPModelUtils.extractElementName(typeName);
			final String namespace = PHPModelUtils.extractNameSpaceName(typeName);
			
			Collection<IType> typeCollection = companion.getTypes(sourceModule, name, namespace, monitor);
			if(typeCollection != null) {
				return typeCollection;
			}
		} else {
			final IEvaluatedType evaluatedType = companion.findType(context, reciever);
			// An inferred type that is missing or the unknown singleton falls through to the empty
			// list, so no lookup is attempted.
			if (evaluatedType != null && evaluatedType != UnknownType.INSTANCE) {
				final String name = PHPModelUtils.extractElementName(evaluatedType
						.getTypeName());
				final String namespace = PHPModelUtils.extractNameSpaceName(evaluatedType
						.getTypeName());
				
				
				Collection<IType> typeCollection = companion.getTypes(sourceModule, name, namespace, monitor);
				if(typeCollection != null) {
					return typeCollection;
				}
			}
		}
		
		// Callers treat an empty result as "skip", so an unresolvable receiver never produces a
		// warning.
		return Collections.emptyList();
	}
	
	/**
	 * Keeps the members visible from type: those declared in type itself, every non-private
	 * member, and every element that is not a NamedMember. Members whose flags cannot be read are
	 * dropped. Example: a private method declared in Base and called from Child is removed, so if
	 * it was the only match the call gets reported.
	 */
	protected IModelElement[] filter(IType type, IModelElement[] elements) {
		ArrayList<IModelElement> filteredEle = new ArrayList<IModelElement>();
		for (IModelElement element : elements) {
			if(element instanceof NamedMember) {
				IType declType = ((NamedMember) element).getDeclaringType();
				
				// Equality comparison: with a null type every NamedMember goes through the private
				// check.
				if(declType == type || (declType != null && declType.equals(type))) {
					filteredEle.add(element);
				} else {
					try {
						int flags = ((NamedMember) element).getFlags();
						if(!Flags.isPrivate(flags)) {
							filteredEle.add(element);
						}
					} catch (ModelException e) {
					}
				}
			} else {
				filteredEle.add(element);
			}
		}
		return filteredEle.toArray(new IModelElement[filteredEle.size()]);
	}
	
	protected ModuleDeclaration getModuleDeclaration() {
		return moduleDeclaration;
	}
	
	class UndeclaredMemberSearcher extends ContextFinder {
		private SemanticBuilderCompanion companion;
		private IProgressMonitor monitor;
		private ISourceModule sourceModule;

		public UndeclaredMemberSearcher(ISourceModule sourceModule, SemanticBuilderCompanion companion, IProgressMonitor monitor) {
			super(sourceModule);
			this.sourceModule = sourceModule;
			this.companion = companion;
			this.monitor = monitor;
		}	
		
		@Override
		public boolean visit(Expression s) throws Exception {
			// The fallback lookup by offset runs only when the top of the context stack is null.
			IContext context = contextStack.peek();
			if (context == null) {
				context = ASTUtils.findContext(sourceModule, getModuleDeclaration(), s.sourceStart());
			}
			
			processExpression(sourceModule, s, context, companion, monitor);
			
			// Delegating to the superclass keeps context tracking in step and lets traversal
			// descend, so nested expressions such as calls inside arguments are checked too.
			return super.visit(s);
		}
	}
}
