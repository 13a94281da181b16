/*
 * Stand-in for the XML tools core content model, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.wst.xml.core.internal.contentmodel.basic;

import org.eclipse.wst.xml.core.internal.contentmodel.CMDataType;

/** A data type with a name and the value an instance takes; no enumerated values. */
public class CMDataTypeImpl implements CMDataType {

	private final String dataTypeName;
	private final String instanceValue;

	public CMDataTypeImpl(String dataTypeName, String instanceValue) {
		this.dataTypeName = dataTypeName;
		this.instanceValue = instanceValue;
	}

	@Override
	public String getNodeName() {
		return dataTypeName;
	}

	@Override
	public int getNodeType() {
		return DATA_TYPE;
	}

	@Override
	public String getDataTypeName() {
		return dataTypeName;
	}

	@Override
	public int getImpliedValueKind() {
		return IMPLIED_VALUE_NONE;
	}

	@Override
	public String getImpliedValue() {
		return instanceValue;
	}

	@Override
	public String[] getEnumeratedValues() {
		return new String[0];
	}
}
