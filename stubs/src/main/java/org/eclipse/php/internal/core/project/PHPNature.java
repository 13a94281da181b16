/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project;

/** The nature of a PHP project, under its package in the PDT core. */
public class PHPNature extends org.eclipse.php.internal.core.PHPNature {
}
