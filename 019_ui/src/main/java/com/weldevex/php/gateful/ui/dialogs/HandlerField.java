/*
 * Declares an empty class with no fields or methods.
 */
package com.weldevex.php.gateful.ui.dialogs;

public class HandlerField {
}
