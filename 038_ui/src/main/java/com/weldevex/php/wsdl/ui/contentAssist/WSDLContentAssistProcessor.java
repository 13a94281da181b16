package com.weldevex.php.wsdl.ui.contentAssist;

import org.eclipse.php.internal.ui.editor.contentassist.PHPContentAssistProcessor;
import org.eclipse.php.ui.editor.contentassist.IContentAssistProcessorForPHP;
import org.eclipse.php.ui.editor.contentassist.IContentAssistSupport;

/**
 * This class is a content processor for PHP content that includes WSDL support.
 */
public class WSDLContentAssistProcessor extends PHPContentAssistProcessor implements IContentAssistProcessorForPHP {

	/**
	 * Create the content assist supporting object.
	 */
	public IContentAssistSupport createContentAssistSupport() {
		// A new support object is returned on every call, so no state is shared between requests.
		return new WSDLContentAssistSupport();
	}
}
