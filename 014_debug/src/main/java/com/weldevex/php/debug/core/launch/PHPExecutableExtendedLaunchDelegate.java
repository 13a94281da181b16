package com.weldevex.php.debug.core.launch;

import org.eclipse.php.internal.debug.core.launching.PHPExecutableLaunchDelegate;

/**
 * The delegate of a PHP script launch that the launch tab set to run on a PHP executable: runs it as
 * the PHP executable launch does.
 */
public class PHPExecutableExtendedLaunchDelegate extends PHPExecutableLaunchDelegate {
}
