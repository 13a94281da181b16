/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

/** A part that another plug-in adds to the PHP project wizard's first page (as an adapter). */
public abstract class WizardFragment {
}
