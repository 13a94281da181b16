/*
 * A base AST visitor that tracks the namespace it is currently inside and a map of imports for
 * that namespace, for use by subclasses. Entering a namespace declaration records its name and
 * empties the map. Leaving it sets the name back to null and empties the map again, so code
 * outside any namespace block sees a null namespace and no imports. Subclasses reach this state
 * through the protected getters, and must call super in `visit` and `endvisit` to keep it and the
 * `ContextFinder` context up to date.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceDeclaration;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

public class SemanticAnalysisVisitor extends ContextFinder {

    private ISourceModule sourceModule;
    private String curentNamespace;
    /**
     * This class only clears the map. `getImports` returns the live map itself, so subclasses fill
     * and read this same instance.
     */
    private Map<String, String> imports = new HashMap<String, String>();

    public SemanticAnalysisVisitor(ISourceModule sourceModule) {
        super(sourceModule);
        this.sourceModule = sourceModule;
    }

    @Override
    public boolean visit(TypeDeclaration typeDeclaration) throws Exception {
        if (typeDeclaration instanceof NamespaceDeclaration) {
            curentNamespace = ((NamespaceDeclaration) typeDeclaration).getName();
            // imports for new namespace should be resolved again
            imports.clear();
        }
        return super.visit(typeDeclaration);
    }

    @Override
    public boolean endvisit(TypeDeclaration typeDeclaration) throws Exception {
        if (typeDeclaration instanceof NamespaceDeclaration) {
            curentNamespace = null;
            imports.clear();
        }
        return super.endvisit(typeDeclaration);
    }

    protected ISourceModule getSourceModule() {
        return sourceModule;
    }

    protected String getCurentNamespace() {
        return curentNamespace;
    }

    protected Map<String, String> getImports() {
        return imports;
    }
}
