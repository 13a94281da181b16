/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;

/** Questions about the data of a file. */
public class PHPFileDataUtilities {

	/**
	 * The class of a variable that the file assigns, as the model's data of the file give it, or null.
	 * 
	 * @param variableName the name with its "$"
	 */
	public static String getVariableType(String fileName, String variableName, int position, int line, IPhpModel model,
			boolean determineObjectTypeFromOtherFile) {
		PHPFileData fileData = model == null ? null : model.getFileData(fileName);
		return fileData == null ? null : fileData.getVariableType(variableName);
	}

	/** The class whose body holds the offset, or null. */
	public static PHPClassData getContainerClassData(PHPFileData fileData, int offset) {
		PHPClassData[] classes = fileData == null ? new PHPClassData[0] : fileData.getClasses();
		for (int i = 0; i < classes.length; i++) {
			UserData where = classes[i].getUserData();
			if (where != null && where.getStartPosition() <= offset && offset <= where.getEndPosition()) {
				return classes[i];
			}
		}
		return null;
	}
}
