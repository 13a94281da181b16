/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: a hyperlink detector of
 * the PHP editor, registered at org.eclipse.php.ui.phpHyperlinkDetectors.
 */
package org.eclipse.php.ui.editor.hover;

import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;

public interface IHyperlinkDetectorForPHP extends IHyperlinkDetector {
}
