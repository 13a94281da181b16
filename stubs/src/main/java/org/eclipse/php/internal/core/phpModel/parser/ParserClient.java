/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: what
 * the parser tells as it parses a file: its start, each object made with new, and its end.
 */
package org.eclipse.php.internal.core.phpModel.parser;

public interface ParserClient {

	/** @param fileName the workspace path of the file */
	void startParsing(String fileName);

	/**
	 * An object made with new and assigned to a variable.
	 * 
	 * @param variableName the variable, as written ("$list")
	 * @param className the class, as written
	 * @param ctorArguments the text of the constructor's arguments, trimmed
	 * @param line the line (from 0) of the statement
	 * @param startPosition the offset of the statement
	 * @param isReference whether the object is assigned by reference (=& new)
	 */
	void handleObjectInstansiation(String variableName, String className, String ctorArguments, int line,
			int startPosition, boolean isReference);

	void finishParsing(int lastTokenNextStartPosition, int lastTokenStartPosition, long parsingTime);
}
