/*
 * Stand-in for the XML tools core content model, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.wst.xml.core.internal.contentmodel;

/** A node of a content model: what an element or attribute may be. */
public interface CMNode {

	int ATTRIBUTE_DECLARATION = 2;
	int DATA_TYPE = 3;

	String getNodeName();

	int getNodeType();
}
