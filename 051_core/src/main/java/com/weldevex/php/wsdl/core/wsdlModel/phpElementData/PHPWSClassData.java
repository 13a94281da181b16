package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

/**
 * A SOAP client of a PHP file, as a class: named after the service of its WSDL file, with a method for
 * each operation and the WSDL file's complex types as its data types. Its place is the "new SoapClient"
 * of the PHP file.
 */
public class PHPWSClassData extends PHPClassData {
	private final String location;
	private final WsdlDataTypeData[] dataTypes;

	/**
	 * @param location the WSDL file as the PHP file names it (a URL, or a path)
	 */
	public PHPWSClassData(String name, String location, PHPDocBlock docBlock, UserData userData,
			PHPFunctionData[] functions, WsdlDataTypeData[] dataTypes) {
		// No superclass and no fields: a client's only members are its operations.
		super(name, java.lang.reflect.Modifier.PUBLIC, docBlock, userData, null, new PHPClassVarData[0], functions);
		this.location = location;
		this.dataTypes = dataTypes;
		// Each data type is given this client as its container.
		for (WsdlDataTypeData dataType : dataTypes) {
			dataType.setContainer(this);
		}
	}

	public String getLocation() {
		return location;
	}

	public WsdlDataTypeData[] getDataTypes() {
		return dataTypes;
	}
}
