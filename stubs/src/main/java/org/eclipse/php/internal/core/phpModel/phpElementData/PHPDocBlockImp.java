/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * documentation block: its descriptions, tags and kind (of a class, function or variable).
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPDocBlockImp implements PHPDocBlock {
	private final String shortDescription;
	private final String longDescription;
	private final PHPDocTag[] tags;
	private final int type;

	public PHPDocBlockImp(String shortDescription, String longDescription, PHPDocTag[] tags, int type) {
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.tags = tags;
		this.type = type;
	}
}
