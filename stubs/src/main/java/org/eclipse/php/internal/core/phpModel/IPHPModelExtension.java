/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: an extension
 * of the PHP model, registered at org.eclipse.php.core.phpModelExtensions, that may add a file of
 * declarations for a PHP version while it is enabled.
 */
package org.eclipse.php.internal.core.phpModel;

public interface IPHPModelExtension {

	String getFile();

	boolean isEnabled();

	String getPHPVersion();
}
