/*
 * Describes one PHP input file: the workspace file, whether it is included, a label and a list of
 * ClassMetaData for the classes chosen from it. addClass replaces any earlier entry for the same
 * class data. Functions are not stored but read on demand from the PHP workspace model.
 */
package com.weldevex.php.wsdl.generator.generator.properties;

import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BasicTag;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

public class InputFileProperties {

	private IFile file;
	private boolean included = false;
	private String label = "";
	/**
	 * The constructor replaces this list with the caller's, so addClass and getClasses work on
	 * that same list.
	 */
	private ArrayList classes = new ArrayList();
	
	public InputFileProperties(IFile file, boolean included, String label, ArrayList classes){
		this.file = file;
		this.included = included;
		this.label = label;
		this.classes = classes;
		if(BasicTag.flag) ClassMetaData.counter++;
	}
	/**
	 * Asks the PHP workspace model for this file on every call and returns null when it has no
	 * model, so callers must check for null.
	 */
	public PHPFunctionData[] getFunctions(){
		PHPFileData fileData = 
			PHPWorkspaceModelManager.getInstance().getModelForFile(file, false);
		if(fileData == null)return null;
		return fileData.getFunctions();
	}
	public void setIncluded(boolean included){
		this.included = included;
	}
	public void setLabel(String label){
		this.label = label;
	}

	public void addClass(PHPClassData classData, String namespace){
		ClassMetaData classMetaData = new ClassMetaData(classData, namespace);
		removeClass(classMetaData);//we need to remove previous definition (if any)
		classes.add(classMetaData);
	}
	public void addClass(PHPClassData classData){
		ClassMetaData classMetaData = new ClassMetaData(classData, "");
		removeClass(classMetaData);
		classes.add(classMetaData);
	}
	private boolean removeClass(ClassMetaData classData){
		int index = classes.indexOf(classData);
		if(index == -1)return false;
		classes.remove(index);
		return true;
	}
	/**
	 * Workspace-relative full path; GeneratorConfiguration uses it as the key when finding and
	 * replacing input files.
	 */
	public String getPath(){
		return file.getFullPath().toString();
	}
	public IFile getFile(){
		return file;
	}
	public boolean getIncluded(){
		return included;
	}
	public String getLabel(){
		return label;
	}
	public ArrayList getClasses(){
		return classes;
	}
	public String toString(){
		return getPath();
	}
}
