package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import java.util.Map;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/**
 * A PHP file's data with its SOAP clients; a variable that the file assigns a "new SoapClient" of a
 * client's WSDL file has that client's class.
 */
public class PHPFileWSDLData extends PHPFileData {
	private final PHPWSClassData[] soapClients;

	/**
	 * Keeps the given file's name, user data, includes, classes and functions; only the variable
	 * types are replaced by those passed in.
	 */
	public PHPFileWSDLData(PHPFileData fileData, PHPWSClassData[] soapClients, Map<String, String> variableTypes) {
		super(fileData.getName(), fileData.getUserData(), fileData.getIncludeFiles(), fileData.getClasses(),
				fileData.getFunctions(), variableTypes);
		this.soapClients = soapClients;
	}

	public PHPWSClassData[] getSoapClients() {
		return soapClients;
	}
}
