/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: the
 * documentation block of an element.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public interface PHPDocBlock {
}
