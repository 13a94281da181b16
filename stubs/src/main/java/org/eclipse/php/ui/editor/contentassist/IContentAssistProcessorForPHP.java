/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: a content assist
 * processor of the PHP editor's code, registered at org.eclipse.php.ui.phpContentAssistProcessors.
 */
package org.eclipse.php.ui.editor.contentassist;

import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

public interface IContentAssistProcessorForPHP extends IContentAssistProcessor {
}
