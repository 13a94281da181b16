/*
 * Lets FrameworkProjectModel add helper-specific modifier flags to type declarations while PHP
 * sources are indexed; other declarations keep their flags.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.index2.IIndexingRequestor;
import org.eclipse.php.core.index.PhpIndexingVisitorExtension;

/**
 * Modify the indexing information for Helper classes
 * 
 */
public class ZFrameworkIndexingVisitor extends
        PhpIndexingVisitorExtension {

    @Override
    public void modifyDeclaration(ASTNode node, IIndexingRequestor.DeclarationInfo info) {
        // 7: type declarations
        if (info.elementType == 7) {
            // The cast relies on the element-type check above.
            TypeDeclaration typeDeclaration = (TypeDeclaration) node;
            // The new flags are computed from the existing ones, which are passed in.
            info.flags = FrameworkProjectModel.addHelperModifiers(typeDeclaration, info.flags);
        }

    }
}
