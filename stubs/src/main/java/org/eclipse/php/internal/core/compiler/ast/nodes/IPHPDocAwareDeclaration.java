/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host or a test builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

/** A declaration that can carry a PHPDoc block. */
public interface IPHPDocAwareDeclaration {
	PHPDocBlock getPHPDoc();
}
