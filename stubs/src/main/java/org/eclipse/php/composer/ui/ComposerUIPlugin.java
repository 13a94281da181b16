/*
 * Stand-in for the PHP Development Tools (PDT) Composer plug-ins, which no registry serves: only the
 * members this project calls. Composer itself is Debian's composer, run as "composer" from the PATH.
 */
package org.eclipse.php.composer.ui;

/** The Composer UI plug-in: the family of its jobs. */
public class ComposerUIPlugin {

	/** The family that every Composer job belongs to, for joining them. */
	public static final Object FAMILY_COMPOSER = "org.eclipse.php.composer.ui.family"; //$NON-NLS-1$
}
