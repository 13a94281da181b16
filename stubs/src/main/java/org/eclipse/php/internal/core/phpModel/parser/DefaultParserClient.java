/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * parser client that collects a file's classes and the types of its variables for its user model.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

public abstract class DefaultParserClient implements ParserClient {

	protected final PHPUserModel userModel;
	protected final IProject project;
	protected String workingFileName;
	/** The classes found in the file being parsed. */
	protected List<PHPClassData> classes = new ArrayList<PHPClassData>();
	protected VariableContextBuilder variableContextBuilder = new VariableContextBuilder();

	public DefaultParserClient(PHPUserModel userModel, IProject project) {
		this.userModel = userModel;
		this.project = project;
	}

	public void startParsing(String fileName) {
		workingFileName = fileName;
		classes = new ArrayList<PHPClassData>();
		variableContextBuilder = new VariableContextBuilder();
	}

	/** The context of the code being parsed; the stand-in's parse keeps none but the file's own. */
	protected PHPCodeContext getContext() {
		return PHPCodeContext.GLOBAL;
	}

	public void handleObjectInstansiation(String variableName, String className, String ctorArguments, int line,
			int startPosition, boolean isReference) {
		variableContextBuilder.addObjectInstantiation(getContext(), variableName, className, isReference, line,
				startPosition);
	}

	/**
	 * Resolves the instantiations against the file's classes and functions; the stand-in keeps them
	 * by the class names as written, which the code assist engine (not rebuilt) resolves.
	 */
	protected void fixObjectInstantiation(PHPClassData[] classes, PHPFunctionData[] functions) {
	}
}
