/*
 * Stand-in for the PHP Development Tools (PDT) UI folding, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.ui.folding;

/**
 * The folding provider of the PHP editor (a host; nothing of it is called here).
 */
public class StructuredTextFoldingProviderPHP {
}
