/*
 * Reports names in PHP source that do not resolve to a declared class, interface, trait or type.
 * check fills in the pseudo-class names and the project's keyword table, then traverses the module
 * with UndeclaredTypeSearcher. Its visit methods pick out superclasses, implemented and extended
 * interfaces, return and parameter types, catch types, trait uses and their adaptations, `new`,
 * `instanceof`, static dispatch and call receivers. Each name goes through one of four check
 * methods, which resolve its name and namespace, ask the SemanticBuilderCompanion for matching
 * types, and report a kind-specific message over the name's source range. Scalar and newer pseudo
 * types are exempted according to the project's PHP version.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTListNode;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.compiler.ast.nodes.CatchClause;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedTraitMethodReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.InstanceOfExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.InterfaceDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPMethodDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticDispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitAliasStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitPrecedenceStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitUseStatement;
import org.eclipse.php.internal.core.language.keywords.PHPKeywords;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

@SuppressWarnings( "restriction" )
public class UndeclaredTypeCheck extends AbstractSemanticCheck
{
    /**
     * Names accepted as return and parameter types from PHP 7.0 on; isScalarType compares them
     * without regard to case.
     */
    private static final String[] SCALAR_TYPES = {"string", "int", "float", "bool"};
    
    /**
     * Pseudo-class names, added in check. Being a set, it holds one copy of each however often
     * check runs. ignoreName reads it.
     */
    private Set<String> builtinClasses = new HashSet<String>();
    
    /**
     * Keyword table for the current project. It is assigned in check before traversal, and
     * ignoreName reads it on every class, trait and type lookup.
     */
    private PHPKeywords keywords;

    @Override
    public void check( SemanticBuilderCompanion companion, ISourceModule sourceModule,
            ModuleDeclaration moduleDeclaration, IProgressMonitor monitor )
    {
        builtinClasses.add("self");
        builtinClasses.add("parent");
        builtinClasses.add("static");
        
        IScriptProject scriptProject = sourceModule.getScriptProject();
        // This must come before traverse, because the existence lookups reach keywords through
        // ignoreName.
        keywords = PHPKeywords.getInstance(scriptProject.getProject());
        
        try
        {
            moduleDeclaration.traverse( new UndeclaredTypeSearcher(sourceModule, companion, monitor) );
        }
        catch ( Exception e )
        {
            // An exception ends the traversal for this module, but problems already reported stay.
            SemanticAnalysisCore.log(e);
        }
    }
    
    /**
     * Visitor that performs the per-node checks. In several branches a failed check returns false,
     * so the children of that node are not visited.
     */
    class UndeclaredTypeSearcher extends SemanticAnalysisVisitor
    {
        
        private SemanticBuilderCompanion companion;
        /**
         * Passed on to every companion lookup.
         */
        private IProgressMonitor monitor;
        
        /**
         * Read once per searcher from the project options; it gates isScalarType and
         * isValidaParam.
         */
        private PHPVersion phpVersion;

        public UndeclaredTypeSearcher(ISourceModule sourceModule, SemanticBuilderCompanion companion,
                IProgressMonitor monitor)
        {
            super( sourceModule );
            this.companion = companion;
            this.monitor = monitor;
            
            phpVersion = ProjectOptions.getPhpVersion(sourceModule);
        }

        /**
         * Keywords and pseudo-class names count as existing. Otherwise classes are tried first,
         * and traits only when traitCheck is set. For example, a name with no class but with a
         * trait of that name gives true only when traitCheck is true.
         */
        protected boolean isClassExists(String className, String namespaceName,
                boolean traitCheck) throws ModelException {
            if ( ignoreName(className) )
            {
                return true;
            }
            
            Collection<IType> classes = companion.getClasses( getSourceModule(), className, namespaceName, monitor );
            if (classes != null && classes.size() > 0)
            {
                return true;
            }
            if (traitCheck)
            {
                Collection<IType> traits = companion.getTraits( getSourceModule(), className, namespaceName, monitor );
                if (traits != null && traits.size() > 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }

            return false;
        }

        protected boolean isTraitExists(String className, String namespaceName) throws ModelException
        {
            if ( ignoreName(className) )
            {
                return true;
            }
            
            Collection<IType> classes = companion.getTraits( getSourceModule(), className, namespaceName, monitor );
            if (classes != null && classes.size() > 0)
            {
                return true;
            }

            return false;
        }
        
        /**
         * Unlike the other lookups, this one does not exempt keywords or pseudo-class names; only
         * the companion's interface result decides.
         */
        protected boolean isInterfaceExists(String interfaceName, String namespaceName) throws ModelException
        {
            Collection<IType> interfaces = companion.getInterfaces( getSourceModule(), interfaceName, namespaceName, monitor );
            if (interfaces != null && interfaces.size() > 0)
            {
                return true;
            }

            return false;
        }
        
        /**
         * Broadest lookup: any type from getTypes, then traits. It backs catch, instanceof, static
         * dispatch, parameter and return types.
         */
        protected boolean isTypeExists(String typeName, String namespaceName)
        {
            if ( ignoreName(typeName) )
            {
                return true;
            }
            
            Collection<IType> types = companion.getTypes( getSourceModule(), typeName, namespaceName, monitor );
            if (types != null && types.size() > 0)
            {
                return true;
            }
            
            types = companion.getTraits( getSourceModule(), typeName, namespaceName, monitor );
            if (types != null && types.size() > 0)
            {
                return true;
            }

            return false;
        }

        /**
         * Returns true with no report when the reference is null or a variable (for example `new
         * $cls`). Otherwise it resolves the name, checks it as a class, and for call receivers
         * also accepts traits. It returns false after reporting a failure.
         */
        protected boolean checkClassExists(SimpleReference nameRef,
                boolean isSuperclassCheck, boolean traitCheck) throws ModelException {
            if (nameRef == null) {
                return true;
            }
            // skip variables
            if (nameRef instanceof VariableReference) {
                return true;
            }
            String originalName = nameRef.getName();
            // The written name is passed through getRealName at the reference's offset. For a
            // FullyQualifiedReference whose full name differs from getName, the short getName
            // becomes the class name, and the full name is used below to extract the namespace.
            String className = PHPModelUtils.getRealName(nameRef.getName(), getSourceModule(),
                    nameRef.sourceStart(), nameRef.getName());
            if (nameRef instanceof FullyQualifiedReference) {
                originalName = ((FullyQualifiedReference) nameRef).getFullyQualifiedName();
                if (!originalName.equals(nameRef.getName()))
                {
                    className = nameRef.getName();
                }
            }

            String namespaceName = PHPModelUtils.extractNamespaceName(originalName,
                    getSourceModule(), nameRef.sourceStart());
            // If no namespace can be extracted from the name, the namespace in force at the
            // current position is used.
            if (namespaceName == null)
            {
                namespaceName = getCurentNamespace();
            }
            if ( !isClassExists(className, namespaceName, traitCheck) )
            {
                // A superclass that is missing as a class but exists as an interface gets the
                // separate message UndeclaredTypeCheck_3, and the generic undefined-type report is
                // skipped.
                if (isSuperclassCheck
                        && isInterfaceExists(className, namespaceName))
                {
                    reportProblem(NLS.bind(Messages.UndeclaredTypeCheck_3, className), companion.getProblemReporter(),
                            nameRef.sourceStart(),
                            nameRef.sourceEnd() - nameRef.sourceStart());
                    return false;
                }

                // Only this report carries SemanticProblemIdentifier.UndefinedType; the other
                // checks report without an identifier.
                reportProblem( SemanticProblemIdentifier.UndefinedType, NLS.bind(Messages.UndeclaredTypeCheck_4,className), companion.getProblemReporter(),
                        nameRef.sourceStart(), nameRef.sourceEnd() - nameRef.sourceStart());
                return false;
            }
            return true;
        }

        /**
         * Resolves the name the same way as checkClassExists, but only an interface satisfies it.
         * It is used for implements lists and interface extends lists.
         */
        protected boolean checkInterfaceExists(SimpleReference nameRef)
                throws ModelException {
            if (nameRef == null) {
                return true;
            }
            // skip variables
            if (nameRef instanceof VariableReference) {
                return true;
            }
            String originalName = nameRef.getName();
            String className = PHPModelUtils.getRealName(nameRef.getName(), getSourceModule(),
                    nameRef.sourceStart(), nameRef.getName());
            if (nameRef instanceof FullyQualifiedReference) {
                originalName = ((FullyQualifiedReference) nameRef).getFullyQualifiedName();
                if (!originalName.equals(nameRef.getName()))
                {
                    className = nameRef.getName();
                }
            }

            String namespaceName = PHPModelUtils.extractNamespaceName(originalName,
                    getSourceModule(), nameRef.sourceStart());
            if (namespaceName == null)
            {
                namespaceName = getCurentNamespace();
            }
            String interfaceName = className;
            if ( !isInterfaceExists(interfaceName, namespaceName) )
            {
                reportProblem(NLS.bind(Messages.UndeclaredTypeCheck_5, interfaceName), companion.getProblemReporter(),
                        nameRef.sourceStart(),
                        nameRef.sourceEnd() - nameRef.sourceStart());
                return false;
            }
            return true;
        }

        /**
         * Resolves the name the same way, but accepts any type or trait. Keywords and pseudo-class
         * names pass through ignoreName.
         */
        protected boolean checkTypeExists(SimpleReference nameRef)
                throws ModelException {
            if (nameRef == null) {
                return true;
            }
            // skip variables
            if (nameRef instanceof VariableReference) {
                return true;
            }
            String originalName = nameRef.getName();
            String className = PHPModelUtils.getRealName(nameRef.getName(), getSourceModule(),
                    nameRef.sourceStart(), nameRef.getName());
            if (nameRef instanceof FullyQualifiedReference) {
                originalName = ((FullyQualifiedReference) nameRef).getFullyQualifiedName();
                if (!originalName.equals(nameRef.getName()))
                {
                    className = nameRef.getName();
                }
            }

            String namespaceName = PHPModelUtils.extractNamespaceName(originalName,
                    getSourceModule(), nameRef.sourceStart());
            if (namespaceName == null)
            {
                namespaceName = getCurentNamespace();
            }
            String typeName = className;
            if ( !isTypeExists(typeName, namespaceName) )
            {
                reportProblem(NLS.bind(Messages.UndeclaredTypeCheck_6, typeName), companion.getProblemReporter(),
                        nameRef.sourceStart(),
                        nameRef.sourceEnd() - nameRef.sourceStart());
                return false;
            }
            return true;
        }
        
        /**
         * Same resolution, but only a trait, or a keyword or pseudo-class name, satisfies it. It
         * is used for `use` lists and for the trait qualifiers inside adaptations.
         */
        protected boolean checkTraitExists(SimpleReference nameRef)
                throws ModelException {
            if (nameRef == null) {
                return true;
            }
            // skip variables
            if (nameRef instanceof VariableReference) {
                return true;
            }
            String originalName = nameRef.getName();
            String className = PHPModelUtils.getRealName(nameRef.getName(), getSourceModule(),
                    nameRef.sourceStart(), nameRef.getName());
            if (nameRef instanceof FullyQualifiedReference) {
                originalName = ((FullyQualifiedReference) nameRef).getFullyQualifiedName();
                if (!originalName.equals(nameRef.getName()))
                {
                    className = nameRef.getName();
                }
            }

            String namespaceName = PHPModelUtils.extractNamespaceName(originalName,
                    getSourceModule(), nameRef.sourceStart());
            if (namespaceName == null)
            {
                namespaceName = getCurentNamespace();
            }
            if ( !isTraitExists(className, namespaceName) )
            {
                reportProblem(NLS.bind(Messages.UndeclaredTypeCheck_0, className), companion.getProblemReporter(),
                        nameRef.sourceStart(),
                        nameRef.sourceEnd() - nameRef.sourceStart());
                return false;
            }
            return true;
        }
        
        @Override
        public boolean visit(TypeDeclaration s) throws Exception {
            if (s instanceof ClassDeclaration) {
                ClassDeclaration classDecl = (ClassDeclaration) s;
                TypeReference superClass = classDecl.getSuperClass();
                // isSuperclassCheck is true so that an interface named after `extends` gets its
                // own message. The result is ignored, and traversal always continues into the
                // class body.
                checkClassExists(superClass, true, false);
                Collection<TypeReference> interfaceList = classDecl.getInterfaceList();
                if (interfaceList != null) {
                    for (SimpleReference nameRef : interfaceList) {
                        checkInterfaceExists(nameRef);
                    }
                }
            } else if (s instanceof InterfaceDeclaration) {
                InterfaceDeclaration ifaceDecl = (InterfaceDeclaration) s;

                // Every extended interface that is a SimpleReference must itself be an interface;
                // other node kinds in the list are skipped.
                ASTListNode superClasses = ifaceDecl.getSuperClasses();
                if (superClasses != null) {
                    List<ASTNode> childs = superClasses.getChilds();
                    if (childs != null) {
                        for (ASTNode node : childs) {
                            if (node instanceof SimpleReference) {
                                checkInterfaceExists((SimpleReference) node);
                            }
                        }
                    }
                }

            }
            return super.visit(s);
        }

        @Override
        public boolean visit(MethodDeclaration s) throws Exception {
            // A return type is exempt when it is scalar (PHP 7.0+) or iterable/void (PHP 7.1+);
            // otherwise it is checked as any type. A null return type fails both tests and then
            // passes checkTypeExists with no report. Children are visited in every case.
            if (s instanceof PHPMethodDeclaration) {
                TypeReference returnType = ((PHPMethodDeclaration) s)
                        .getReturnType();
                if (isScalarType(returnType) || isValidaParam( returnType, true )) {
                    return super.visit(s);
                }
                checkTypeExists(returnType);
            }
            return super.visit(s);
        }

        @Override
        public boolean visit(Statement s) throws Exception {
            if (s instanceof CatchClause) {
                CatchClause cc = (CatchClause) s;
                // Each class name listed in the catch clause is checked as any type, so interfaces
                // and traits are accepted as well as classes.
                for (SimpleReference typeName : cc.getClassNames()) {
                    checkTypeExists(typeName);
                }
            } else if (s instanceof FormalParameter) {
                FormalParameter formalParameter = (FormalParameter) s;
                SimpleReference parameterType = formalParameter.getParameterType();
                // The instanceof test also rejects a null type, so untyped parameters are skipped.
                if (parameterType instanceof SimpleReference) {
                    SimpleReference className = (SimpleReference) parameterType;
                    // Parameters pass false, so `iterable` is exempt but `void` is looked up as a
                    // type.
                    if (isScalarType(className) || isValidaParam( className, false )) {
                        return super.visit(s);
                    }
                    // A failed parameter type returns false, so the parameter's children are not
                    // visited.
                    if (!checkTypeExists(className)) {
                        return false;
                    }
                }
            } else if (s instanceof TraitUseStatement) {
                TraitUseStatement statement = ((TraitUseStatement) s);
                // Each trait named in the `use A, B;` list must exist as a trait.
                for (TypeReference typeReference : statement.getTraitList()) {
                    checkTraitExists(typeReference);
                }
                
                for (TraitStatement traitStatement : statement.getTsList()) {
                    if (traitStatement instanceof TraitAliasStatement) {
                        TraitAliasStatement aliasStatement = (TraitAliasStatement) traitStatement;
                        Expression traitMethod = aliasStatement.getAlias().getTraitMethod();
                        // Only a qualified alias such as `A::m as n` names a trait. A bare `m as
                        // n` has no trait name to check.
                        if (traitMethod instanceof FullyQualifiedTraitMethodReference)
                        {
                            FullyQualifiedTraitMethodReference simpleReference = (FullyQualifiedTraitMethodReference) traitMethod;
                            checkTraitExists( simpleReference.getClassName() );
                        }
                    }
                    else if (traitStatement instanceof TraitPrecedenceStatement)
                    {
                        TraitPrecedenceStatement precedenceStatement = (TraitPrecedenceStatement) traitStatement;
                        // For `A::m insteadof B, C`, A comes from the method reference, and B and
                        // C come from getTrList; each is checked as a trait.
                        checkTraitExists( precedenceStatement.getPrecedence().getMethodReference().getClassName() );
                        for (TypeReference typeReference : precedenceStatement.getPrecedence().getTrList()) {
                            checkTraitExists(typeReference);
                        }
                    }
                }
            }
            return super.visit(s);
        }

        @Override
        public boolean visit(Expression s) throws Exception {
            if (s instanceof ClassInstanceCreation) {
                ClassInstanceCreation newExp = (ClassInstanceCreation) s;
                if (newExp.getClassName() instanceof SimpleReference) {
                    SimpleReference nameRef = (SimpleReference) newExp.getClassName();
                    // `new` requires a class; traits are not accepted here. A failure returns
                    // false, so the children of this expression are not visited.
                    if (!checkClassExists(nameRef, false, false)) {
                        return false;
                    }
                }
            } else if (s instanceof InstanceOfExpression) {
                InstanceOfExpression ioExp = (InstanceOfExpression) s;
                if (ioExp.getClassName() instanceof SimpleReference) {
                    SimpleReference nameRef = (SimpleReference) ioExp.getClassName();
                    // instanceof accepts any type or trait; a failure prunes the children.
                    if (!checkTypeExists(nameRef)) {
                        return false;
                    }
                }
            } else if (s instanceof StaticDispatch) {
                StaticDispatch sd = (StaticDispatch) s;
                Expression dispatcher = sd.getDispatcher();
                if (dispatcher instanceof SimpleReference) {
                    SimpleReference reference = (SimpleReference) dispatcher;
                    // The dispatcher of a static access must be a known type when it is a name
                    // reference; variable dispatchers are skipped inside checkTypeExists.
                    if (!checkTypeExists(reference)) {
                        return false;
                    }
                }
            } else if (s instanceof CallExpression) {
                CallExpression ce = (CallExpression) s;
                ASTNode receiver = ce.getReceiver();
                if (receiver instanceof SimpleReference) {
                    // A call whose receiver is a name reference is checked as a class, with traits
                    // also accepted because traitCheck is true.
                    if ( !checkClassExists((SimpleReference)receiver, false, true) )
                    {
                        return false;
                    }
                }
            }
            return super.visit(s);
        }
        
        private boolean ignoreName( String typeName )
        {
            // The keyword search is by prefix, so the exact contains test is what decides. A name
            // that is only a prefix of some keyword is not exempt. Both this test and the
            // builtinClasses test are exact, case-sensitive matches.
            final Collection<String> words = keywords.findNamesByPrefix( typeName );
            if ( words.contains( typeName ) )
            {
                // it's a php keyword
                return true;
            }
            
            return builtinClasses.contains( typeName );
        }
        
        private boolean isScalarType( SimpleReference type ) {
            if (type == null) {
                return false;
            }
            
            // Before PHP 7.0, scalar names get no exemption and are looked up like class names.
            if (phpVersion.isLessThan(PHPVersion.PHP7_0)) {
                return false;
            }
            
            for (String name : SCALAR_TYPES) {
                if (name.equalsIgnoreCase(type.getName()))
                {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * From PHP 7.1 on, `iterable` in any case is accepted for both uses, and `void` only when
         * returnType is true. For example, a parameter typed `void` on 7.1 returns false and is
         * then looked up as a type.
         */
        private boolean isValidaParam( SimpleReference type, boolean returnType ) {
            if (type == null) {
                return false;
            }
            
            if (phpVersion.isLessThan(PHPVersion.PHP7_1)) {
                return false;
            }
            
            if ("iterable".equalsIgnoreCase(type.getName())) {
                return true;
            } else if (returnType && "void".equalsIgnoreCase(type.getName())) {
                return true;
            }
            
            return false;
        }
    }
    
    @Override
    public String getPreferenceKey()
    {
        // Key that identifies this check among the semantic checks.
        return "undefined_type";
    }
}
