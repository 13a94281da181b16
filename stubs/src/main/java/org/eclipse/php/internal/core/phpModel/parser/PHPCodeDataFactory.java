/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: makes the
 * data of the model's elements.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.IPHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPConstantData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public class PHPCodeDataFactory {

	public static final PHPClassData.PHPInterfaceNameData[] EMPTY_INTERFACES_DATA_ARRAY = new PHPClassData.PHPInterfaceNameData[0];
	public static final PHPClassConstData[] EMPTY_CLASS_CONST_DATA_ARRAY = new PHPClassConstData[0];

	/**
	 * @param stopPosition the offset where the element's last token starts; the stand-in's place of
	 *            an element keeps its start, end and last line
	 */
	public static UserData createUserData(String fileName, int startPosition, int endPosition, int stopPosition,
			int stopLine) {
		return new UserData(fileName, startPosition, endPosition, stopLine);
	}

	public static PHPClassData.PHPSuperClassNameData createPHPSuperClassNameData(String name, UserData userData) {
		return new PHPClassData.PHPSuperClassNameData(name, userData);
	}

	public static PHPClassData createPHPClassData(String name, int modifiers, PHPDocBlock docBlock, UserData userData,
			PHPClassData.PHPSuperClassNameData superClassData, PHPClassData.PHPInterfaceNameData[] interfacesNamesData,
			PHPClassVarData[] vars, PHPClassConstData[] consts, PHPFunctionData[] functions) {
		return new PHPClassData(name, modifiers, docBlock, userData, superClassData, interfacesNamesData, vars, consts,
				functions);
	}

	public static PHPFunctionData createPHPFuctionData(String name, int modifiers, PHPDocBlock docBlock,
			UserData userData, PHPFunctionData.PHPFunctionParameter[] parameters, String returnType) {
		return new PHPFunctionData(name, modifiers, docBlock, userData, parameters, returnType);
	}

	public static PHPFunctionData.PHPFunctionParameter createPHPFunctionParameter(String name, UserData userData,
			boolean isReference, boolean isConst, String classType, String defaultValue) {
		return new PHPFunctionData.PHPFunctionParameter(name, userData, isReference, isConst, classType, defaultValue);
	}

	public static PHPClassVarData createPHPClassVarData(String name, int modifiers, String classType,
			PHPDocBlock docBlock, UserData userData) {
		return new PHPClassVarData(name, modifiers, classType, docBlock, userData);
	}

	/**
	 * The data of a file. The stand-in's file data keep its include statements, classes and the types
	 * of its variables; the functions, constants, markers, blocks and documentation that a PHP parse
	 * finds are not kept, as no PHP is parsed here.
	 */
	public static PHPFileData createPHPFileData(String fileName, UserData userData, PHPClassData[] classes,
			PHPFunctionData[] functions, PHPVariablesTypeManager variablesTypeManager, PHPIncludeFileData[] includeFiles,
			PHPConstantData[] constants, IPHPMarker[] markers, PHPBlock[] phpBlocks, PHPDocBlock docBlock,
			long parsingTime) {
		return new PHPFileData(fileName, userData, includeFiles, classes, variablesTypeManager);
	}
}
