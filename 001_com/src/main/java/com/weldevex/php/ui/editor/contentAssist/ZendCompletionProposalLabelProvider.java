/*
 * Completion label provider that writes a method's parameter list with PHPDoc types and literal
 * default values, using MethodLabelDetailsProvider to fetch them and appendParameterDetails to
 * format them into the label buffer.
 */
package com.weldevex.php.ui.editor.contentAssist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.core.CompletionProposal;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.php.internal.ui.editor.contentassist.PHPCompletionProposalLabelProvider;

public class ZendCompletionProposalLabelProvider
		extends PHPCompletionProposalLabelProvider {

	private MethodLabelDetailsProvider detailsProvider = new MethodLabelDetailsProvider();

	/**
	 * Extracts parameter types and default values from the method declaration.
	 */
	@Override
	protected StringBuffer appendParameterList(StringBuffer buffer, CompletionProposal proposal) {
		String[] paramTypes= null;
		String[] paramNames= proposal.findParameterNames(null);
		String[] parameterDefaults= null;
		// With no names, or when no declaration is found, types and defaults stay null and only
		// the names are written.
		if (paramNames != null && paramNames.length > 0) {
			final IModelElement element= proposal.getModelElement();
			MethodDeclaration decl = detailsProvider.getMethodDeclaration(element);
			if (decl != null) {
				// Copied into a list so the returned detail arrays are indexed exactly like
				// paramNames.
				final List<String> paramNameList= new ArrayList<String>(paramNames.length);
				for(int i=0; i<paramNames.length; i++) {
					paramNameList.add(String.valueOf(paramNames[i]));
				}
				paramTypes= detailsProvider.getPhpDocParamValues(paramNameList, decl);
				parameterDefaults= detailsProvider.getParameterDefaults(paramNameList, decl);
			}
		}
		
		return appendParameterDetails(buffer, paramTypes,
				paramNames, parameterDefaults);
	}

	/**
	 * Appends extracted parameter values to the label buffer.
	 */
	protected StringBuffer appendParameterDetails(final StringBuffer buffer, final String[] paramTypes,
			final String[] paramNames, final String[] paramDefaults) {
		if (paramNames != null) {
			// Each detail array, when not null, must be at least as long as paramNames. For
			// example, types [int, null], names [$a, $b] and defaults [null, 5] give "int $a, $b =
			// 5".
			for (int i= 0; i < paramNames.length; i += 1) {
				
				if (i > 0)
					buffer.append(',').append(' ');
				
				if (paramTypes != null && paramTypes[i] != null) {
					buffer.append(paramTypes[i]).append(' ');
				}
				buffer.append(paramNames[i]);
				if (paramDefaults != null && paramDefaults[i] != null) {
					buffer.append(" = ").append(paramDefaults[i]); //$NON-NLS-1$
				}
			}
		}

		return buffer;
	}
}
