/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a block
 * of PHP code in a file.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPBlock {
}
