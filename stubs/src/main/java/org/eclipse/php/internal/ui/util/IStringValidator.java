/*
 * Stand-in for PDT UI's text validator (org.eclipse.php.ui), which no registry serves.
 */
package org.eclipse.php.internal.ui.util;

public interface IStringValidator {

	ValidationStatus validate(String text);
}
