package com.weldevex.php.wsdl.generator.generator.ui.util;

import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

/**
 * Class which represents group of non class functions.
 */
class ListAndTableGroup$NoneClassFunctionDummy extends ClassMetaData {
	private PHPFileData file;
	final ListAndTableGroup group;

	public ListAndTableGroup$NoneClassFunctionDummy(ListAndTableGroup group, PHPClassData klass, String fileName) {
		super(klass, fileName);
		this.group = group;
	}

	/**
	 * No class data goes to the superclass. This instance stands for the file's functions outside
	 * any class, and getFunctions reads them from fileData.
	 */
	public ListAndTableGroup$NoneClassFunctionDummy(ListAndTableGroup group, PHPFileData fileData, String fileName) {
		super(null, fileName);
		this.group = group;
		this.file = fileData;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ListAndTableGroup$NoneClassFunctionDummy) {
			// Two instances are equal only when the file data they wrap is equal. The klass
			// constructor leaves file unset.
			if (((Object) file).equals(((ListAndTableGroup$NoneClassFunctionDummy) obj).file)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getName() {
		return WsdlGeneratorMessages.getString("ListAndTableGroup.Non_Class_Function");
	}

	@Override
	public String getParentName() {
		// Functions outside a class have no parent, so the parent name is always empty.
		return "";
	}

	@Override
	public PHPFunctionData[] getFunctions() {
		return file.getFunctions();
	}

	@Override
	public PHPClassData getClassData() {
		// Always null, matching the null class data this type passes to its superclass.
		return null;
	}

	@Override
	public String toString() {
		return getName();
	}
}
