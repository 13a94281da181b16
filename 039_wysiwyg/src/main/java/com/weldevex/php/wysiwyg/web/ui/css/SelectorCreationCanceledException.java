package com.weldevex.php.wysiwyg.web.ui.css;

/**
 * 
 * Exception thrown when the creation of a new CSS selector is canceled.
 * 
 */
public class SelectorCreationCanceledException extends Exception {

}
