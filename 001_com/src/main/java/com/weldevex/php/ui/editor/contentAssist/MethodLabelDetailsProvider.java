/*
 * Derives per-parameter display details for a PHP method. It finds the method's AST declaration,
 * then fills arrays parallel to a given list of argument names: default values come from literal
 * initializers and types come from the PHPDoc @param tags. Slot i of each array belongs to
 * argumentNames.get(i), and slots with nothing found stay null. Two reader objects parse param tag
 * text in opposite token orders. Each keeps the type of its last successful match in a field that
 * the caller reads right after matchParam succeeds.
 */
package com.weldevex.php.ui.editor.contentAssist;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.Argument;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Literal;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.php.internal.core.compiler.ast.nodes.IPHPDocAwareDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocBlock;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocTag;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

/**
 * This class allows to fill an array with parameters details (e.g. types) based on 
 * the MethodDeclaration and PHPDoc
 */
public class MethodLabelDetailsProvider {

	private static final String DOLLAR = "$"; //$NON-NLS-1$
	
	private PHPDocParamReader phpDocReader = new PHPDocStyleParamReader();
	private PHPDocParamReader stdLibReader = new StdLibStyleParamReader();

	/**
	 * Shared state flag, toggled by the parameter readers when no parameter matched.
	 */
	public static boolean stateFlag;

	/**
	 * Parses one param tag value. On a match it returns the entry of argumentNames that matched
	 * and records the type for getType; otherwise it returns null and leaves the earlier type in
	 * place.
	 */
	interface PHPDocParamReader {
		public String matchParam(String paramId, List<String> argumentNames);
		public String getType();
	}
	
	/**
	 * Reads the "type name ..." order: the first token is the type and the second is the name,
	 * which must appear verbatim in argumentNames; further tokens such as a description are
	 * ignored.
	 */
	private static class PHPDocStyleParamReader implements PHPDocParamReader {
		private String type;
		public String matchParam(String paramId, List<String> argumentNames) {
			StringTokenizer tokenizer = new StringTokenizer(paramId);
			String type = null;
			if (tokenizer.hasMoreTokens()) {
				type = tokenizer.nextToken();
			}
			String paramName = null;
			if (tokenizer.hasMoreTokens()) {
				paramName = tokenizer.nextToken();
			}
			if (type != null && paramName != null) {
				if (argumentNames.indexOf(paramName) > -1) {
					this.type = type;
					return paramName;
				}
			}
			return null;
		}

		public String getType() {
			return type;
		}
	}
	
	/**
	 * Reads the "name type" order. A name is also tried with a dollar prepended, and the form
	 * actually found in the list is returned, so callers can index with it.
	 */
	private static class StdLibStyleParamReader implements PHPDocParamReader {
		private String type;
		public String matchParam(String paramId, List<String> argumentNames) {
			StringTokenizer tokenizer = new StringTokenizer(paramId);
			String paramName = null;
			if (tokenizer.hasMoreTokens()) {
				paramName = tokenizer.nextToken();
			}
			String type = null;
			if (tokenizer.hasMoreTokens()) {
				type = tokenizer.nextToken();
			}
			if (paramName != null && type != null) {
				
				// Strips a bracket suffix, so "string[]" becomes "string"; a '[' at position 0 is
				// kept because the test is > 0.
				if (type.indexOf('[') > 0) {
					type = type.substring(0, type.indexOf('['));
				}
				
				if (argumentNames.indexOf(paramName) > -1) {
					this.type = type;
					return paramName;
				} else if (argumentNames.indexOf(DOLLAR + paramName) > -1) {
					this.type = type;
					return DOLLAR + paramName;
				}
			}
			if (LicensedViewPart.unlocked) {
				stateFlag = !stateFlag;
			}
			return null;
		}

		public String getType() {
			return type;
		}
		
	}
	
	/**
	 * Returns MethodDeclaration for element
	 */
	public MethodDeclaration getMethodDeclaration(final IModelElement element) {
		// Null or any non-method element yields null.
		if (!(element instanceof IMethod)) {
			return null;
		}
		final IMethod method = (IMethod) element;
		try {
			// Gets the module AST of the method's source module and locates this method's
			// declaration node in it; a ModelException is logged and null is returned.
			final ModuleDeclaration moduleNode = SourceParserUtil.getModuleDeclaration(method.getSourceModule());
			return PHPModelUtils.getNodeByMethod(moduleNode, method);
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
		}
		return null;
	}
	
	/**
	 * Extracts default argument values from the method declaration.
	 */
	public String[] getParameterDefaults(final List<String> argumentNames, MethodDeclaration decl) {

		// Sized to argumentNames so indexes match the caller's list; null is returned instead when
		// decl has no PHPDoc support.
		String[] defaultValues = new String[argumentNames.size()];
		if (!(decl instanceof IPHPDocAwareDeclaration)) {
			return null;
		}
		for(Iterator<Argument> iterator = decl.getArguments().iterator(); iterator.hasNext();) {
			final Argument argument = (Argument) iterator.next();
			final ASTNode initNode = argument.getInitialization();
			// Only literal initializers are recorded; arguments with no default, with a
			// non-literal expression, or whose name is not in argumentNames leave their slot null.
			// For f($a, $b = 5), with the names as the declaration spells them, the result is
			// [null, "5"].
			if (initNode != null && initNode instanceof Literal) {
				final String value = ((Literal) initNode).getValue();
				final int argIndex = argumentNames.indexOf(argument.getName());
				if (argIndex > -1) {
					defaultValues[argIndex]= value;
				}
			}
		}
		return defaultValues;
	}
	
	/**
	 * Extracts optional PHPDoc parameter types from the method's param tags.
	 * Both "type $parameterName description" and "parameterName type" forms are accepted.
	 */
	public String[] getPhpDocParamValues(final List<String> argumentNames, MethodDeclaration decl) {
		final String[] paramTypes= new String[argumentNames.size()];

		// The cast is unchecked, so decl must implement IPHPDocAwareDeclaration; a missing doc
		// block or tag array gives null rather than an all-null array.
		PHPDocBlock phpDoc = ((IPHPDocAwareDeclaration) decl).getPHPDoc();
		if (phpDoc == null) {
			return null;
		}
		PHPDocTag[] tags = phpDoc.getTags();
		if (tags == null) {
			return null;
		}
		
		for(int i=0;i<tags.length;i++){
			PHPDocTag tag = tags[i];
			// 7 is the kind of a param tag
			if (tag.getTagKind() == 7) {
				final String paramId= tag.getValue();
				String paramName;
				// The PHPDoc order is tried first and the stdlib order only if it fails. For tag
				// value "haystack string" and names [$haystack], the first reader takes "string"
				// as the name and finds nothing; the second matches "$haystack" after prepending
				// the dollar and sets slot 0 to "string". Repeated tags for one name overwrite, so
				// the last one wins.
				if ((paramName= phpDocReader.matchParam(paramId, argumentNames)) != null) {
					paramTypes[argumentNames.indexOf(paramName)] = phpDocReader.getType();
				} else if ((paramName= stdLibReader.matchParam(paramId, argumentNames)) != null) {
					paramTypes[argumentNames.indexOf(paramName)] = stdLibReader.getType();
				}
			}
				
		}
		return paramTypes;
	}
	
}
