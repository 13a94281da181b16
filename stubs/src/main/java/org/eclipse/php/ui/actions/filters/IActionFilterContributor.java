/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: a test of the action
 * filter of PHP elements, registered at org.eclipse.php.ui.actionFilterContributors for a filter
 * name; the actions contributed to the element's menu with that filter show when it answers true.
 */
package org.eclipse.php.ui.actions.filters;

public interface IActionFilterContributor {

	boolean testAttribute(Object target, String name, String value);
}
