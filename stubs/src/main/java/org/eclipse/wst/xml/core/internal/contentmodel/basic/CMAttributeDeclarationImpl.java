/*
 * Stand-in for the XML tools core content model, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.wst.xml.core.internal.contentmodel.basic;

import org.eclipse.wst.xml.core.internal.contentmodel.CMAttributeDeclaration;
import org.eclipse.wst.xml.core.internal.contentmodel.CMDataType;

/** An attribute declaration with a name, usage and type. */
public class CMAttributeDeclarationImpl implements CMAttributeDeclaration {

	private final String attrName;
	private final int usage;
	private final CMDataType attrType;

	public CMAttributeDeclarationImpl(String attrName, int usage, CMDataType attrType) {
		this.attrName = attrName;
		this.usage = usage;
		this.attrType = attrType;
	}

	@Override
	public String getNodeName() {
		return attrName;
	}

	@Override
	public int getNodeType() {
		return ATTRIBUTE_DECLARATION;
	}

	@Override
	public String getAttrName() {
		return attrName;
	}

	@Override
	public CMDataType getAttrType() {
		return attrType;
	}

	@Override
	public int getUsage() {
		return usage;
	}
}
