/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * A node of a CSS model (the document, a rule...).
 */
public interface ICSSNode {

	ICSSNodeList getChildNodes();
}
