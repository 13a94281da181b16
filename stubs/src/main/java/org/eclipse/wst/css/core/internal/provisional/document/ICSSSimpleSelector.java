/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * An element name with its classes, ids and pseudo-classes, e.g. "a.menu#top:hover".
 */
public interface ICSSSimpleSelector extends ICSSSelectorItem {

	/** The element name, or null for none ("*" or only classes, ids...). */
	String getName();

	int getNumOfClasses();

	String getClass(int index);

	int getNumOfIDs();

	String getID(int index);

	int getNumOfPseudoNames();

	String getPseudoName(int index);
}
