/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * An ordered list of CSS nodes.
 */
public interface ICSSNodeList {

	int getLength();

	ICSSNode item(int index);
}
