package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

/**
 * A complex type of a WSDL file, as the PHP class that a SOAP client gives for it: its elements are
 * the class's fields.
 */
public class WsdlDataTypeData extends PHPClassData {

	public WsdlDataTypeData(String name, UserData userData, PHPClassVarData[] fields) {
		// No doc block, superclass or methods: a data type only holds fields.
		super(name, java.lang.reflect.Modifier.PUBLIC, null, userData, null, fields, new PHPFunctionData[0]);
	}
}
