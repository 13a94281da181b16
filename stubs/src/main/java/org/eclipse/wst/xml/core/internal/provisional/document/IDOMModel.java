/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.w3c.dom.Document;

/**
 * The DOM model of a structured (HTML, XML) document.
 */
public interface IDOMModel extends IStructuredModel {

	Document getDocument();
}
