/*
 * Stand-in for the XML tools core content model, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.wst.xml.core.internal.contentmodel;

/** An attribute that an element may have. */
public interface CMAttributeDeclaration extends CMNode {

	int OPTIONAL = 1;
	int REQUIRED = 2;

	String getAttrName();

	CMDataType getAttrType();

	int getUsage();
}
