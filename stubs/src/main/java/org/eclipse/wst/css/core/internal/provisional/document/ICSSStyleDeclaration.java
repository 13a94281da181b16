/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import org.w3c.dom.css.CSSStyleDeclaration;

/**
 * A block of declarations; its children are the items (property: value).
 */
public interface ICSSStyleDeclaration extends ICSSDocument, CSSStyleDeclaration {

	/** The item of the property, or null. */
	ICSSStyleDeclItem getDeclItemNode(String propertyName);
}
