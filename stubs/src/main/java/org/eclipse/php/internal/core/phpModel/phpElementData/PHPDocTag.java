/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a tag
 * (@param, @return...) of a documentation block.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPDocTag {
}
