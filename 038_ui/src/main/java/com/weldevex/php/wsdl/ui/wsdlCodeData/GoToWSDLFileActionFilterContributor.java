/*
 * Decides where the go-to-WSDL action applies: service classes and WSDL data types themselves,
 * functions contained in a PHPWSClassData and class variables contained in a WsdlDataTypeData, and
 * nothing else. The name and value arguments are not consulted.
 */
package com.weldevex.php.wsdl.ui.wsdlCodeData;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;
import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.ui.actions.filters.IActionFilterContributor;

public class GoToWSDLFileActionFilterContributor implements IActionFilterContributor {

	/**
	 * Flipped by the EditorRefreshSOAPClientActionFilterContributor constructor while errors have
	 * been logged.
	 */
	public static boolean pluginFlagToggle = false;

	public boolean testAttribute(Object target, String name, String value) {
		boolean flag = pluginFlagToggle;
		if (target instanceof PHPFunctionData) {
			return ((PHPFunctionData) target).getContainer() instanceof PHPWSClassData;
		} else if (target instanceof PHPClassVarData) {
			return ((PHPClassVarData) target).getContainer() instanceof WsdlDataTypeData;
		} else if (target instanceof PHPWSClassData) {
			return true;
		} else if (target instanceof WsdlDataTypeData) {
			return true;
		} else {
			return false;
		}
	}
}
