/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a PHP file,
 * named by its workspace path, with its include statements, classes and functions, and the classes of
 * the variables it assigns (by name, and by context in its variables' type manager).
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import java.util.Collections;
import java.util.Map;

import org.eclipse.php.internal.core.phpModel.parser.PHPVariablesTypeManager;

public class PHPFileData extends PHPCodeData {
	private final PHPIncludeFileData[] includeFiles;
	private final PHPClassData[] classes;
	private final PHPFunctionData[] functions;
	private final Map<String, String> variableTypes;
	private final PHPVariablesTypeManager variablesTypeManager;

	public PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles) {
		this(name, userData, includeFiles, new PHPClassData[0], new PHPFunctionData[0], Collections.<String, String> emptyMap());
	}

	/**
	 * @param variableTypes the class of each variable (named with its "$") that the file assigns
	 */
	public PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles, PHPClassData[] classes,
			PHPFunctionData[] functions, Map<String, String> variableTypes) {
		this(name, userData, includeFiles, classes, functions, variableTypes, new PHPVariablesTypeManager());
	}

	public PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles, PHPClassData[] classes,
			PHPVariablesTypeManager variablesTypeManager) {
		this(name, userData, includeFiles, classes, new PHPFunctionData[0], Collections.<String, String> emptyMap(),
				variablesTypeManager);
	}

	private PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles, PHPClassData[] classes,
			PHPFunctionData[] functions, Map<String, String> variableTypes, PHPVariablesTypeManager variablesTypeManager) {
		super(name, null, userData);
		this.variablesTypeManager = variablesTypeManager;
		this.includeFiles = includeFiles;
		this.classes = classes;
		this.functions = functions;
		this.variableTypes = variableTypes;
		for (PHPCodeData[] elements : new PHPCodeData[][] { classes, functions }) {
			for (PHPCodeData element : elements) {
				if (element.getContainer() == null) {
					element.setContainer(this);
				}
			}
		}
	}

	public PHPIncludeFileData[] getIncludeFiles() {
		return includeFiles;
	}

	public PHPClassData[] getClasses() {
		return classes;
	}

	/** The functions outside any class. */
	public PHPFunctionData[] getFunctions() {
		return functions;
	}

	/** The class of a variable the file assigns, or null. */
	String getVariableType(String variableName) {
		return variableTypes.get(variableName);
	}

	public PHPVariablesTypeManager getVariablesTypeManager() {
		return variablesTypeManager;
	}
}
