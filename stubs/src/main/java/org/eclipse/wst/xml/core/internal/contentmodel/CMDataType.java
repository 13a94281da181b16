/*
 * Stand-in for the XML tools core content model, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.wst.xml.core.internal.contentmodel;

/** The type of an attribute's value: its name, implied value and the values it may take. */
public interface CMDataType extends CMNode {

	int IMPLIED_VALUE_NONE = 1;
	int IMPLIED_VALUE_FIXED = 2;
	int IMPLIED_VALUE_DEFAULT = 3;

	String getDataTypeName();

	int getImpliedValueKind();

	String getImpliedValue();

	String[] getEnumeratedValues();
}
