/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a task
 * or problem marker of a file.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public interface IPHPMarker {
}
