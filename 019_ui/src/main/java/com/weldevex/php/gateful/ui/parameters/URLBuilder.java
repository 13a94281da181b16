/*
 * Declares an empty public class with no fields or methods.
 */
package com.weldevex.php.gateful.ui.parameters;

public class URLBuilder {

}
