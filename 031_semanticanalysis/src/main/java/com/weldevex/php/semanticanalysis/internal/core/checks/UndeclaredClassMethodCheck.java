/*
 * Reports calls with a receiver, such as $obj->m(), Foo::m() or parent::m(), whose name matches no
 * method visible on the receiver's class. The receiver is resolved with the inherited helpers. The
 * class chain is then searched breadth-first for a case-insensitive name match, trait methods
 * included. The privacy filter narrows the matches, and an empty result flags the call name.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.TraitUtils;

public class UndeclaredClassMethodCheck extends UndeclaredClassMemberCheck {
	
	/**
	 * Stored on every expression so collectMethods can resolve superclass names against the module
	 * and companion in use.
	 */
	private ISourceModule sourceModule;
	private SemanticBuilderCompanion companion;

	@Override
	public String getPreferenceKey() {
		return "undefined_method"; //$NON-NLS-1$
	}
	
	@Override
	protected void processExpression(ISourceModule sourceModule, Expression s,
			IContext context, SemanticBuilderCompanion companion,
			IProgressMonitor monitor) throws CoreException {
		
		this.sourceModule = sourceModule;
		this.companion = companion;
		
		if(s instanceof CallExpression) {
			
			CallExpression callExp = (CallExpression) s;
			// Calls without a receiver are plain function calls and are skipped here.
			if(callExp.getReceiver() != null) {
				
				final SimpleReference member = callExp.getCallName();
				
				IType type = null;
				boolean onlySubClasses = false;
				Collection<IType> types = null;
				
				if(callExp.getReceiver() instanceof SimpleReference) {
					SimpleReference reciever = (SimpleReference) callExp.getReceiver();
					
					// type stays null when the receiver is not a bare name; filter then treats
					// every match as foreign and drops private ones.
					type = PHPModelUtils.getCurrentType(sourceModule, s.sourceStart());
					types = new ArrayList<IType>();
					
					onlySubClasses = findSimpleReferenceTypes(sourceModule, reciever, context, 
							type, types, companion);
				} else {
					types = findReferenceTypes(sourceModule, callExp.getReceiver(), context, companion, monitor);
				}
				
				// Unresolved receivers are skipped silently; only parent carries on with an empty
				// list, and that ends in a report.
				if((types == null || types.size() == 0) && !onlySubClasses) {
					return;
				}
				
				List<IMethod> methods = new ArrayList<IMethod>();
				collectMethods(types, member.getName(), methods);
				IModelElement[] elements = filter(type, methods.toArray(new IMethod[0]));
				
				if(elements == null || elements.length == 0) {
					// The marked range covers only the method name, not the receiver or arguments.
					reportProblem(SemanticProblemIdentifier.UndefinedMethod, 
							NLS.bind(Messages.UndeclaredClassMethodCheck_0, member.getName()), 
							companion.getProblemReporter(),
							member.sourceStart(), 
							member.sourceEnd() - member.sourceStart());
				}
				
			}
		}
	}
	
	/**
	 * Searches breadth-first from types and stops after the first type that holds a match. For
	 * each type its own methods are checked, then its superclasses are queued, then its trait
	 * methods are tried if nothing matched yet. For an unqualified superclass name, only types
	 * whose fully qualified name equals that bare name are queued. Example: Child extends Base and
	 * m() is declared in Base; Child has no m, so Base is queued and Child's traits are searched,
	 * then the next round matches m in Base and the loop breaks.
	 */
	private void collectMethods(Collection<IType> types, String methodName, List<IMethod> methods) throws ModelException {
		Queue<IType> queue = new LinkedBlockingDeque<IType>(types);
		while(queue.size() > 0) {
			IType type = queue.poll();
			for(IMethod tmpMethod: type.getMethods()) {
				if(tmpMethod.getElementName().equalsIgnoreCase(methodName)) {
					methods.add(tmpMethod);
				}
			}
			if(methods.size() > 0) {
				break;
			}
			if(type.getSuperClasses() != null) {
				for(String superClassName : type.getSuperClasses()) {
					final String name = PHPModelUtils.extractElementName(superClassName);
					final String namespace = PHPModelUtils.extractNameSpaceName(superClassName);
					
					Collection<IType> supertypes = companion.getTypes(sourceModule, name, namespace, null);
					if(supertypes != null) {
						if (namespace == null) {
							for (IType superType : supertypes) {
								if (superType.getFullyQualifiedName().equalsIgnoreCase(name)) {
									queue.add(superType);
								}
							}
						}
						else {
							queue.addAll(supertypes);
						}
					}
				}
			}
			if(methods.size() == 0) {
				for(IMethod method : TraitUtils.getTraitMethods(type, new HashSet<IType>(0))) {
					if(method.getElementName().equalsIgnoreCase(methodName)) {
						methods.add(method);
					}
				}
			}
		}
	}
}
