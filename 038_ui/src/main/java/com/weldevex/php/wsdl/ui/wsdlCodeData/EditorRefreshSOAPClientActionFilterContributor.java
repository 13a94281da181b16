/*
 * Enables a refresh action only while the caret of the active PHP editor lies in a statement that
 * builds a SoapClient from a double-quoted string. testAttribute accepts only PHP tag elements and
 * then matches the caret's statement against a compiled regular expression.
 */
package com.weldevex.php.wsdl.ui.wsdlCodeData;

import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.php.internal.core.documentModel.dom.ElementImplForPhp;
import org.eclipse.php.internal.core.util.text.PHPTextSequenceUtilities;
import org.eclipse.php.internal.core.util.text.TextSequence;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.php.ui.actions.filters.IActionFilterContributor;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;

public class EditorRefreshSOAPClientActionFilterContributor implements IActionFilterContributor {

	private Pattern	soapClientPattern;

	/**
	 * Each construction flips GoToWSDLFileActionFilterContributor.pluginFlagToggle while
	 * WSDLUiPlugin.errorsLogged is set, so that flag depends on how many instances were made.
	 */
	public EditorRefreshSOAPClientActionFilterContributor() {
		boolean flag = GoToWSDLFileActionFilterContributor.pluginFlagToggle;
		// Matches = new SoapClient(" in any letter case and spacing, as in $c = new
		// SoapClient("svc.wsdl"); a single-quoted or variable argument does not match.
		soapClientPattern = Pattern.compile("=\\s*new\\s+soapclient\\s*\\(\\s*\"", Pattern.CASE_INSENSITIVE);		
		if (WSDLUiPlugin.errorsLogged) {
			GoToWSDLFileActionFilterContributor.pluginFlagToggle = !flag;
		}
	}

	public boolean testAttribute(Object target, String name, String value) {
		if (target instanceof ElementImplForPhp && ((ElementImplForPhp)target).isPhpTag()) {
			return isCaretInSoapClientStatement();
		}
		return false;
	}

	/**
	 * Assumes the active editor is a PHPStructuredEditor; find lets the pattern occur anywhere in
	 * the statement text returned for the caret offset.
	 */
	private boolean isCaretInSoapClientStatement() {
		PHPStructuredEditor activeStructuredEditor = (PHPStructuredEditor) WSDLUiPlugin.getActivePage().getActiveEditor();
		IStructuredDocument document = (IStructuredDocument) activeStructuredEditor.getTextViewer().getDocument();
		int offset = activeStructuredEditor.getTextViewer().getTextWidget().getCaretOffset();
		IStructuredDocumentRegion region = document.getRegionAtCharacterOffset(offset);
		TextSequence textSequence = PHPTextSequenceUtilities.getStatement(offset, region, true);
		if (textSequence != null) {
			Matcher matcher = soapClientPattern.matcher(textSequence);
			return matcher.find();
		}
		return false;
	}

}
