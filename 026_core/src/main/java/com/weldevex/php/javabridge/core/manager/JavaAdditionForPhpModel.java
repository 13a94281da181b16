/*
 * Extends the PHP user model so that a class the normal lookup cannot find is built from Java
 * through the linked project model; setProjectModel must run first.
 */
package com.weldevex.php.javabridge.core.manager;

import org.eclipse.php.internal.core.phpModel.parser.PHPUserModel;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;

public class JavaAdditionForPhpModel extends PHPUserModel {

	private JavaBridgeProjectModel projectModel;

	public void setProjectModel(JavaBridgeProjectModel projectModel) {
		this.projectModel = projectModel;
	}

	@Override
	public PHPClassData getClass(String fileName, String className) {
		PHPClassData classData = super.getClass(fileName, className);
		// Only a miss asks the Java side, and a ClassNotFoundException leaves the null result in
		// place.
		if (classData == null) {
			try {
				return projectModel.loadClass(className);
			} catch (ClassNotFoundException e) {
				// can't find a class, ignore
			}
		}
		return classData;
	}

}
