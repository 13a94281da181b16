/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a PHPDoc
 * comment; its typed tags (@param, @return, @var) are read into the types of the element it documents.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPDocBlock {
	private final String shortDescription;

	public PHPDocBlock(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/** The comment's text before its first tag, or "". */
	public String getShortDescription() {
		return shortDescription;
	}
}
