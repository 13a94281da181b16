/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.visitor;

/** Visits the declarations of a syntax tree and the statements of their bodies. */
public class TypeDeclarationVisitor extends PHPASTVisitor {
}
