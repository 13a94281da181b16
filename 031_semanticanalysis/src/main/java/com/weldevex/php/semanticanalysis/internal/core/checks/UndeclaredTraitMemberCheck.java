/*
 * Reports trait-use adaptations, meaning `insteadof` precedence rules and `as` aliases, whose
 * method name does not resolve to a usable member. check walks the module AST with
 * UndeclaredTraitMemberSearcher. For each method reference in a trait use statement, the searcher
 * calls checkExists. That method asks the source module's code-select for the element under the
 * reference, drops private members declared outside the enclosing type through filter, and reports
 * a problem over the reference's source range when nothing is left. An exception thrown during
 * traversal is logged and ends the check for that module.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.NamedMember;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedTraitMethodReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitAliasStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitPrecedenceStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitUseStatement;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

public class UndeclaredTraitMemberCheck extends AbstractSemanticCheck
{
    @Override
    public void check( SemanticBuilderCompanion companion, ISourceModule sourceModule,
            ModuleDeclaration moduleDeclaration, IProgressMonitor monitor )
    {
        try
        {
            // The searcher keeps only the module and the companion, so a new one is built for each
            // call.
            moduleDeclaration.traverse( new UndeclaredTraitMemberSearcher(sourceModule, companion, monitor) );
        }
        catch ( Exception e )
        {
            // An exception, such as a ModelException from checkExists, stops traversal at that
            // node; problems already reported for earlier nodes remain.
            SemanticAnalysisCore.log(e);
        }
    }

    /**
     * Keeps the elements declared in the given type and the non-private
     * elements declared elsewhere.
     */
    @SuppressWarnings( "restriction" )
    protected IModelElement[] filter(IType type, IModelElement[] elements)
    {
        ArrayList<IModelElement> filteredEle = new ArrayList<IModelElement>();
        for (IModelElement element : elements)
        {
            // Elements that are not NamedMember have no declaring type or flags to inspect, so
            // they are kept as they are.
            if (element instanceof NamedMember)
            {
                IType declType = ((NamedMember) element).getDeclaringType();
                // This is a reference comparison, so a member counts as the type's own only when
                // getDeclaringType returns the very object passed in; any other member goes
                // through the private test.
                if (declType == type)
                {
                    filteredEle.add(element);
                }
                else
                {
                    // If the flags cannot be read, the element is dropped, just as a private one
                    // would be.
                    try
                    {
                        int flags = ((NamedMember) element).getFlags();
                        if (!Flags.isPrivate(flags))
                        {
                            filteredEle.add(element);
                        }
                    }
                    catch (ModelException e)
                    {
                        // ignore
                    }
                }
            }
            else
            {
                filteredEle.add(element);
            }
        }

        // An empty input gives an empty array, which checkExists reports as undeclared.
        return filteredEle.toArray(new IModelElement[filteredEle.size()]);
    }

    /**
     * Visitor that acts only on TraitUseStatement nodes; for every statement it returns the
     * superclass's result, so traversal carries on past it.
     */
    class UndeclaredTraitMemberSearcher extends ASTVisitor
    {

        private SemanticBuilderCompanion companion;
        
        private ISourceModule sourceModule;

        public UndeclaredTraitMemberSearcher(ISourceModule sourceModule, SemanticBuilderCompanion companion,
                IProgressMonitor monitor)
        {
            this.sourceModule = sourceModule;
            this.companion = companion;
        }
        
        @SuppressWarnings( "restriction" )
        @Override
        public boolean visit( Statement s ) throws Exception
        {
            if (s instanceof TraitUseStatement)
            {
                TraitUseStatement statement = ((TraitUseStatement) s);
                // Each adaptation in the use block is examined. An alias names either a bare
                // method (SimpleReference) or Trait::method (FullyQualifiedTraitMethodReference);
                // any other expression kind is skipped.
                for (TraitStatement traitStatement : statement.getTsList())
                {
                    if (traitStatement instanceof TraitAliasStatement)
                    {
                        TraitAliasStatement aliasStatement = (TraitAliasStatement) traitStatement;
                        Expression traitMethod = aliasStatement.getAlias().getTraitMethod();
                        if (traitMethod instanceof SimpleReference)
                        {
                            SimpleReference simpleReference = (SimpleReference) traitMethod;

                            // The whole use statement is passed as s so that checkExists can find
                            // the enclosing type from its start offset.
                            checkExists(sourceModule, companion, simpleReference.getName(), simpleReference, s);
                        }
                        else if (traitMethod instanceof FullyQualifiedTraitMethodReference)
                        {
                            FullyQualifiedTraitMethodReference simpleReference = (FullyQualifiedTraitMethodReference) traitMethod;
                            checkExists(sourceModule, companion, simpleReference.getFunctionName(), simpleReference, s);
                        }
                    }
                    else if (traitStatement instanceof TraitPrecedenceStatement)
                    {
                        TraitPrecedenceStatement precedenceStatement = (TraitPrecedenceStatement) traitStatement;
                        // A precedence rule such as `A::m insteadof B` carries a qualified method
                        // reference. Its method name goes into the message, and the reference node
                        // supplies the problem position.
                        checkExists(sourceModule, companion, precedenceStatement.getPrecedence().getMethodReference()
                                .getFunctionName(), precedenceStatement.getPrecedence().getMethodReference(), s);
                    }
                }
            }
                
            return super.visit( s );
        }
        
    }

    /**
     * Resolves the member by code-selecting one character just before the reference's end. For
     * example, with sourceStart 40 and sourceEnd 45 it selects offset 44, length 1, which is
     * inside the method name. After filter, a private member declared in a type other than the one
     * enclosing s counts as missing.
     */
    @SuppressWarnings( "restriction" )
    public void checkExists( ISourceModule sourceModule, SemanticBuilderCompanion companion, String member,
            ASTNode simpleReference, Statement s ) throws ModelException
    {
        int end = simpleReference.sourceEnd();
        IModelElement[] elements = sourceModule.codeSelect(end - 1, 1);
        IType type = PHPModelUtils.getCurrentType(sourceModule, s.sourceStart());
        elements = filter(type, elements);
        if (elements == null || elements.length == 0)
        {
            // The problem covers the reference node, with its start offset and a length of end
            // minus start.
            reportProblem( NLS.bind(Messages.UndeclaredTraitMemberCheck_0,member),
                    companion.getProblemReporter(), simpleReference.sourceStart(), simpleReference.sourceEnd() - simpleReference.sourceStart());
        }
    }
    
    @Override
    public String getPreferenceKey()
    {
        // Key that identifies this check among the semantic checks.
        return "undefined_trait_member";
    }

}
