/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * documentation block: its descriptions, tags and kind (of a class, function or variable).
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPDocBlockImp extends PHPDocBlock {
	private final String longDescription;
	private final PHPDocTag[] tags;
	private final int type;

	public PHPDocBlockImp(String shortDescription, String longDescription, PHPDocTag[] tags, int type) {
		super(shortDescription);
		this.longDescription = longDescription;
		this.tags = tags;
		this.type = type;
	}
}
