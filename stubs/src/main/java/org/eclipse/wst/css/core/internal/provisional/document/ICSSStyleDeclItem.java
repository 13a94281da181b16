/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * One declaration, "property: value [!important]"; its children are the values.
 */
public interface ICSSStyleDeclItem extends ICSSNode {

	String getPropertyName();

	/** The text of the value, without the priority. */
	String getCSSValueText();

	/** "!important", or null. */
	String getPriority();
}
