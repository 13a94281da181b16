/*
 * Reports property and class-constant accesses, such as $obj->prop, Foo::$prop or Foo::CONST, that
 * name nothing declared on the receiver's class, its superclasses or its traits. Receivers are
 * resolved, the class chain is searched breadth-first and the privacy filter is applied as in the
 * method check. Names are first normalized to a leading $ and then compared without regard to
 * case, and Foo::class is exempt.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.Dispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.FieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticConstantAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticDispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticFieldAccess;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.TraitUtils;

public class UndeclaredClassVariableCheck extends UndeclaredClassMemberCheck {

	/**
	 * Static member names that need no lookup; only class is listed.
	 */
	private static final Set<String> EXISTING_STATIC_FIELDS = new HashSet<String>();

	static {
		EXISTING_STATIC_FIELDS.add("class"); //$NON-NLS-1$
	}

	private ISourceModule sourceModule;
	private SemanticBuilderCompanion companion;
	
	@Override
	public String getPreferenceKey() {
		return "undefined_field"; //$NON-NLS-1$
	}

	@Override
	protected void processExpression(ISourceModule sourceModule, Expression s,
			IContext context, SemanticBuilderCompanion companion,
			IProgressMonitor monitor) throws CoreException {
		
		this.sourceModule = sourceModule;
		this.companion = companion;
		
		ASTNode dispatcher = null;
		ASTNode fieldRef = null;
		// Set for every static dispatch, but a static method call leaves fieldRef null and is
		// skipped below.
		boolean isStatic = false;
		if (s instanceof Dispatch) {
			Dispatch dispatch = (Dispatch) s;
			dispatcher = dispatch.getDispatcher();

			if (dispatch instanceof FieldAccess) {
				fieldRef = ((FieldAccess) dispatch).getField();
			}
		} else if (s instanceof StaticDispatch) {
			StaticDispatch dispatch = (StaticDispatch) s;
			dispatcher = dispatch.getDispatcher();

			if (dispatch instanceof StaticFieldAccess) {
				fieldRef = ((StaticFieldAccess) dispatch).getField();
			} else if (dispatch instanceof StaticConstantAccess) {
				fieldRef = ((StaticConstantAccess) dispatch).getConstant();
			}
			isStatic = true;
		}
		
		// Only a plain name as the member is checked; any other node kind for the member, or a
		// missing dispatcher, skips the expression.
		if (fieldRef instanceof SimpleReference && dispatcher != null) {
			final SimpleReference member = (SimpleReference) fieldRef;
			
			if (isStatic && EXISTING_STATIC_FIELDS.contains(member.getName())) {
				return;
			}
			
			IType type = null;
			boolean onlySubClasses = false;
			Collection<IType> types = null;
			
			if (dispatcher instanceof SimpleReference) {
				SimpleReference reciever = (SimpleReference) dispatcher;
				
				type = PHPModelUtils.getCurrentType(sourceModule, s.sourceStart());
				types = new ArrayList<IType>();
				
				onlySubClasses = findSimpleReferenceTypes(sourceModule, reciever, context, 
						type, types, companion);
			} else {
				types = findReferenceTypes(sourceModule, dispatcher, context, companion, monitor);
			}
			
			if((types == null || types.size() == 0) && !onlySubClasses) {
				return;
			}
			
			String fieldName = member.getName();
			// Normalizes to the $-prefixed form so that ->foo, ::$foo and ::CONST all compare
			// against field names in one form, e.g. foo becomes $foo and $bar stays $bar. An
			// instance access whose name already begins with $ is not checked.
			if (!fieldName.startsWith("$")) { //$NON-NLS-1$
				fieldName = "$" + fieldName; //$NON-NLS-1$
			} else if (s instanceof FieldAccess) {
				return;
			}
			
			List<IField> fields = new ArrayList<IField>();
			collectFields(types, fieldName, fields);
			
			IModelElement[] elements = filter(type, fields.toArray(new IField[0]));
			if(elements == null || elements.length == 0) {
				
				final String elementName = member.getName();
				// The marked range covers only the member name.
				reportProblem(NLS.bind(Messages.UndeclaredClassVariableCheck_0, elementName), 
						companion.getProblemReporter(), 
						fieldRef.sourceStart(), 
						fieldRef.sourceEnd() - fieldRef.sourceStart());
			}
		}
	}
	
	/**
	 * Same breadth-first search as the method check, with two differences. Declared names are
	 * $-prefixed before comparison. For an unqualified superclass name, returned types whose
	 * parent element is itself a type are skipped and all others are queued.
	 */
	private void collectFields(Collection<IType> types, String fieldName, List<IField> fields) throws ModelException {
		Queue<IType> queue = new LinkedBlockingDeque<IType>(types);
		while(queue.size() > 0) {
			IType type = queue.poll();
			for(IField tmpField : type.getFields()) {
				String memberName = tmpField.getElementName();
				if (!memberName.startsWith("$")) { //$NON-NLS-1$
					memberName = "$" + memberName; //$NON-NLS-1$
				}
				// Example: a declared count is compared as $count and matches a requested $Count,
				// since case is ignored.
				if(memberName.equalsIgnoreCase(fieldName)) {
					fields.add(tmpField);
				}
			}
			if(fields.size() > 0) {
				break;
			}
			if(type.getSuperClasses() != null) {
				for(String superClassName : type.getSuperClasses()) {
					final String name = PHPModelUtils.extractElementName(superClassName);
					final String namespace = PHPModelUtils.extractNameSpaceName(superClassName);
					
					Collection<IType> supertypes = companion.getTypes(sourceModule, name, namespace, null);
					if(supertypes != null) {
						// When no namespace was given, only global types returned for the
						// superclass name are queued.
						for(IType supertype : supertypes) {
							if(namespace == null && supertype.getParent() instanceof IType) {
								continue;
							}
							queue.add(supertype);
						}
					}
				}
			}
			if(fields.size() == 0) {
				// Trait field names are compared as returned, without adding $, so they match only
				// when they are already stored in the $ form.
				for(IField field : TraitUtils.getTraitFields(type, new HashSet<IType>(0))) {
					if(field.getElementName().equalsIgnoreCase(fieldName)) {
						fields.add(field);
					}
				}
			}
		}
	}
}
