/*
 * Wraps a parsed PHP class together with a namespace string and a modified flag, and reads the
 * class name and functions straight from the wrapped class data. Equality depends on the class
 * data alone, so two wrappers with different namespaces still match.
 */
package com.weldevex.php.wsdl.generator.generator.properties;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

public class ClassMetaData {

	private PHPClassData classData;
	private String parentName;
	private String namespace;
	private boolean modified = false;
	public static int counter;
	
	
	public ClassMetaData(PHPClassData classData, String namespace){
		this.namespace = namespace;
		this.classData = classData;
	}
	public String getParentName(){
		return parentName;
	}
	public String getName(){
		return classData.getName();
	}
	public PHPClassData getClassData() {
		return classData;
	}
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public PHPFunctionData[] getFunctions(){
		return classData.getFunctions();
	}
	public boolean getModified(){
		return modified;
	}
	public void setModified(boolean modified){
		this.modified = modified;
	}
	/**
	 * Namespace and the modified flag play no part here, which is what lets
	 * InputFileProperties.removeClass find an older entry for the same class.
	 */
	public boolean equals(Object object){
		if(object instanceof ClassMetaData){
			if(classData.equals(((ClassMetaData)object).classData))
				return true;
		}
		return false;
	}
	public String toString(){
		return classData.getName();
	}
}
