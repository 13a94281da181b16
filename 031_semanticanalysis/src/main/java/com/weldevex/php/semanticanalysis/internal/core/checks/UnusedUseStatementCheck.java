/*
 * Reports PHP use imports whose alias never appears among the names referenced in their scope. A
 * visitor keeps six stacks that are pushed and popped together, with one frame for the file level
 * and one more for each namespace. Use statements record aliases in the top frame. Class
 * references, static accesses, calls, catch and parameter types, instanceof, trait rules, doc
 * comments and string scalars record names. When a namespace ends, or after the whole traversal
 * for the file-level frame, PHPDoc blocks and @var comments in that range are scanned, each alias
 * with no matching name is reported, and the frame is popped.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTListNode;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.CatchClause;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.Comment;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedTraitMethodReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.InstanceOfExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocBlock;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocTag;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPModuleDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticConstantAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticFieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticMethodInvocation;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitAliasStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitPrecedenceStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitUseStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.UsePart;
import org.eclipse.php.internal.core.compiler.ast.nodes.UseStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.VarComment;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

public class UnusedUseStatementCheck extends AbstractSemanticCheck {

    @Override
    public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
            IProgressMonitor monitor) {
        try {
            UnusedUseStatementFinder finder = new UnusedUseStatementFinder(sourceModule, companion, moduleDeclaration);
            // Traversal pushes and pops a frame for every namespace, so afterwards only the
            // file-level frame pushed by the constructor is left.
            moduleDeclaration.traverse(finder);             
            // Handles the file-level frame over the text after the last namespace. With no
            // namespace lastPosition is still 0, so the range covers the whole module.
            finder.processClassName(finder.getLastPosition(), moduleDeclaration.end());
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the check reports nothing more for this
            // module but does not stop the build.
            SemanticAnalysisCore.log(e);
        }
    }

    @Override
    public String getPreferenceKey() {
        // Key under which this check's preference is stored.
        return "unused_use_statement"; //$NON-NLS-1$
    }

    class UnusedUseStatementFinder extends PHPASTVisitor {

        /**
         * Per-scope alias lists for class and function imports; index i of the top list belongs to
         * index i of the top list in parts.
         */
        private Stack<List<String>> aliases = new Stack<List<String>>();
        /**
         * Same as aliases but for use const imports, paired by index with constParts.
         */
        private Stack<List<String>> constAliases = new Stack<List<String>>();
        private Stack<List<UsePart>> parts = new Stack<List<UsePart>>();
        private Stack<List<UsePart>> constParts = new Stack<List<UsePart>>();

        /**
         * Names seen in the current scope. The HashSet gives exact, case-sensitive matching
         * against aliases, and repeats collapse.
         */
        private Stack<Set<String>> names = new Stack<Set<String>>();
        /**
         * Filled only by string scalars in addName, so use const imports count as used only when a
         * matching string value appears.
         */
        private Stack<Set<String>> constNames = new Stack<Set<String>>();

        private SemanticBuilderCompanion companion;
        private ModuleDeclaration moduleDeclaration;

        /**
         * End offset of the most recently closed namespace, used as the start of the file-level
         * range in check.
         */
        int lastPosition;

        public UnusedUseStatementFinder(ISourceModule sourceModule, SemanticBuilderCompanion companion,
                ModuleDeclaration moduleDeclaration) {
            this.companion = companion;
            this.moduleDeclaration = moduleDeclaration;
            // Base frame for code outside any namespace; without it peek would fail on the first
            // import or name.
            aliases.add(new ArrayList<String>());
            constAliases.add(new ArrayList<String>());
            parts.add(new ArrayList<UsePart>());
            constParts.add(new ArrayList<UsePart>());
            names.add(new HashSet<String>());
            constNames.add(new HashSet<String>());
        }

        @Override
        public boolean visit(TypeDeclaration node) throws Exception {
            // A namespace opens a new scope, so all six stacks get a fresh frame that endvisit
            // later closes.
            if (node instanceof NamespaceDeclaration) {
                aliases.add(new ArrayList<String>());
                constAliases.add(new ArrayList<String>());
                parts.add(new ArrayList<UsePart>());
                constParts.add(new ArrayList<UsePart>());
                names.add(new HashSet<String>());
                constNames.add(new HashSet<String>());
            } else {
                // For classes and interfaces, extended and implemented types count as uses of
                // their aliases.
                ASTListNode listNode = node.getSuperClasses();
                if (listNode != null) {
                    List<ASTNode> list = listNode.getChilds();
                    for (ASTNode className : list) {
                        addName(className);
                    }
                    return true;
                }
            }
            return true;
        }

        @Override
        public boolean endvisit(TypeDeclaration node) throws Exception {
            if (node instanceof NamespaceDeclaration) {
                // Must run before the namespace's frame is discarded, while peek still returns
                // that namespace's imports and names.
                processClassName(node.start(), node.end());
                this.lastPosition = node.end();
            }
            return super.endvisit(node);
        }

        /**
         * Closes the top frame: scans comments in [start, end], reports unused aliases, then pops
         * all six stacks. Example: a namespace at offsets 100 to 900 has only doc blocks that
         * start at 100 or later and end by 900 scanned into its names.
         */
        public void processClassName(int start, int end) throws Exception {
            // Protects against popping empty stacks if a call is made after every frame has been
            // closed.
            if (aliases.isEmpty() && constAliases.isEmpty()) {
                return;
            }

            // A frame with no imports needs no comment scan or report, but it is still popped
            // below so the stacks stay aligned.
            if (!aliases.peek().isEmpty() || !constAliases.peek().isEmpty()) {

                // Traversing the AST doesn't reach PHPDoc blocks and @var comments,
                // so the ones within the given range are visited here.

                if (moduleDeclaration instanceof PHPModuleDeclaration) {
                    PHPModuleDeclaration phpModuleDeclaration = (PHPModuleDeclaration) moduleDeclaration;
                    for (PHPDocBlock doc : phpModuleDeclaration.getPhpDocBlocks()) {
                        if (doc.start() >= start && doc.end() <= end)
                            visit(doc);
                    }
                    for (VarComment comment : phpModuleDeclaration.getVarComments()) {
                        if (comment.start() >= start && comment.end() <= end)
                            visit(comment);
                    }
                }

                // Class and function imports are matched against names, const imports against
                // constNames, so a string scalar never marks a class import as used.
                findUnusedStatements(aliases.peek(), parts.peek(), names.peek());
                findUnusedStatements(constAliases.peek(), constParts.peek(), constNames.peek());
            }

            aliases.pop();
            constAliases.pop();
            parts.pop();
            constParts.pop();
            names.pop();
            constNames.pop();
        }

        /**
         * Walks the parallel lists by index and reports each alias missing from names. The
         * highlight starts at the imported name and ends at the alias when there is one, or at the
         * end of the imported name otherwise.
         */
        private void findUnusedStatements(List<String> aliases, List<UsePart> useParts, Set<String> names) {
            for (int i = 0; i < aliases.size(); i++) {
                String alias = aliases.get(i);
                UsePart usePart = useParts.get(i);
                if (!names.contains(alias)) {
                    int offset = usePart.getNamespace().sourceStart();
                    String message = NLS.bind(Messages.UnusedUseStatementCheck_0, alias);
                    if (usePart.getAlias() != null) {
                        int lenght = usePart.getAlias().sourceEnd() - usePart.getNamespace().sourceStart();
                        doReportProblem(message, offset, lenght);
                    } else {
                        int lenght = usePart.getNamespace().sourceEnd() - usePart.getNamespace().sourceStart();
                        doReportProblem(message, offset, lenght);
                    }
                }
            }
        }

        @Override
        public boolean visit(Statement node) throws Exception {
            // Each import part adds its alias, or the imported name when it has no alias, together
            // with the part itself, so both lists grow in step.
            if (node instanceof UseStatement) {
                UseStatement useStatement = (UseStatement) node;
                @SuppressWarnings("unchecked")
                Collection<UsePart> parts = useStatement.getParts();
                for (UsePart usePart : parts) {
                    // statement type 2: "use const"
                    if (useStatement.getStatementType() == 2) {
                        if (usePart.getAlias() != null) {
                            constAliases.peek().add(usePart.getAlias().getName());
                            constParts.peek().add(usePart);
                        } else {
                            constAliases.peek().add(usePart.getNamespace().getName());
                            constParts.peek().add(usePart);
                        }
                    } else {
                        if (usePart.getAlias() != null) {
                            aliases.peek().add(usePart.getAlias().getName());
                            this.parts.peek().add(usePart);
                        } else {
                            aliases.peek().add(usePart.getNamespace().getName());
                            this.parts.peek().add(usePart);
                        }
                    }
                }
            } else if (node instanceof TraitUseStatement) {
                TraitUseStatement statement = (TraitUseStatement) node;
                @SuppressWarnings("unchecked")
                List<TypeReference> list = statement.getTraitList();
                for (TypeReference typeReference : list) {
                    addName(typeReference);
                }
                @SuppressWarnings("unchecked")
                List<TraitStatement> tsList = statement.getTsList();
                for (TraitStatement traitStatement : tsList) {
                    if (traitStatement instanceof TraitAliasStatement) {
                        TraitAliasStatement aliasStatement = (TraitAliasStatement) traitStatement;
                        Expression traitMethod = aliasStatement.getAlias().getTraitMethod();
                        if (traitMethod instanceof FullyQualifiedTraitMethodReference) {
                            FullyQualifiedTraitMethodReference traitMethodReference = (FullyQualifiedTraitMethodReference) traitMethod;
                            addName(traitMethodReference.getClassName());
                        }
                    } else if (traitStatement instanceof TraitPrecedenceStatement) {
                        TraitPrecedenceStatement precedenceStatement = (TraitPrecedenceStatement) traitStatement;
                        addName(precedenceStatement.getPrecedence().getMethodReference().getClassName());
                    }
                }
            }
            return super.visit(node);
        }

        /**
         * Records the class before the :: operator. Returning false stops the visitor from
         * descending into this node's children.
         */
        public boolean visit(StaticConstantAccess staticDispatch) {
            Expression className = staticDispatch.getDispatcher();
            addName(className);
            return false;
        }

        public boolean visit(StaticFieldAccess staticDispatch) {
            Expression className = staticDispatch.getDispatcher();
            addName(className);
            return false;
        }

        /**
         * Unlike constant and field access, the children are still visited, so arguments can add
         * names too.
         */
        public boolean visit(StaticMethodInvocation staticDispatch) {
            ASTNode className = staticDispatch.getReceiver();
            addName(className);
            return true;
        }

        public boolean visit(CatchClause catchStatement) {
            addName(catchStatement.getClassName());
            return true;
        }

        /**
         * The parameter's type hint counts as a use.
         */
        public boolean visit(FormalParameter formalParameter) {
            addName(formalParameter.getParameterType());
            return true;
        }

        public boolean visit(ClassInstanceCreation clazz) {
            Expression className = clazz.getClassName();
            addName(className);
            return true;
        }

        public boolean visit(InstanceOfExpression s) throws Exception {
            Expression className = s.getClassName();
            addName(className);
            return true;
        }

        /**
         * Turns a reference into the alias it would use. A qualified name adds only its first
         * segment, so Foo\Bar\Baz adds Foo. A name with a global namespace adds nothing. An
         * unqualified name adds itself.
         */
        private void addName(final ASTNode className) {
            if (className instanceof FullyQualifiedReference) {
                FullyQualifiedReference ref = (FullyQualifiedReference) className;
                if (ref.getNamespace() != null) {
                    if (!ref.getNamespace().isGlobal()) {
                        String namespaceName = ref.getNamespace().getName();
                        if (namespaceName.indexOf('\\') < 0) {
                            names.peek().add(ref.getNamespace().getName());
                        } else {
                            int index = namespaceName.indexOf('\\');
                            String name = namespaceName.substring(0, index);
                            names.peek().add(name);
                        }
                    }
                } else {
                    names.peek().add(ref.getName());
                }
            } else if (className instanceof SimpleReference) {
                names.peek().add(((SimpleReference) className).getName());
            } else if (className instanceof TypeReference) {
                TypeReference typeReference = (TypeReference) className;
                names.peek().add(typeReference.getName());
            } else if (className instanceof Scalar) {
                Scalar scalar = (Scalar) className;
                // scalar type 2: string
                if (scalar.getScalarType() == 2) {
                    String value = scalar.getValue();
                    boolean firstValid = Character.isJavaIdentifierPart(value.charAt(0));
                    boolean lastValid = Character.isJavaIdentifierPart(value.charAt(value.length() - 1));
                    if (firstValid && lastValid) {
                        constNames.peek().add(scalar.getValue());
                    }
                }
            }

        }

        @Override
        public boolean visit(Expression s) throws Exception {
            // For calls, both the receiver and a qualified function name count as uses.
            if (s instanceof CallExpression) {
                CallExpression ce = (CallExpression) s;
                ASTNode className = ce.getReceiver();
                addName(className);
                if (ce.getCallName() instanceof FullyQualifiedReference) {
                    FullyQualifiedReference fqr = (FullyQualifiedReference) ce.getCallName();
                    addName(fqr);
                }
            }
            return super.visit(s);
        }
        
        @Override
        public boolean visit(Scalar s) throws Exception {
            addName(s);
            return super.visit(s);
        }

        @Override
        public boolean visit(FullyQualifiedReference s) throws Exception {
            addName(s);
            return super.visit(s);
        }

        @Override
        public boolean visit(Comment s) throws Exception {
            // Reached from processClassName, since @var comments are scanned there instead of by
            // traversal.
            if (s instanceof VarComment) {
                VarComment varComment = (VarComment) s;
                TypeReference[] references = varComment.getTypeReferences();
                for (TypeReference typeReference : references) {
                    addName(typeReference);
                }
            }
            return super.visit(s);
        }

        @Override
        public boolean visit(PHPDocBlock s) throws Exception {
            PHPDocTag[] tags = s.getTags();
            for (PHPDocTag phpDocTag : tags) {
                List<SimpleReference> references = phpDocTag.getAllReferencesWithOrigOrder();
                for (SimpleReference simpleReference : references) {
                    addName(simpleReference);
                }
                for (Scalar scalar : phpDocTag.getTexts()) {
                    dealDesc(scalar.getValue());
                }
            }
            dealDesc(s.getShortDescription());
            dealDesc(s.getLongDescription());
            return super.visit(s);
        }

        private void dealDesc(String desc) {
            if (desc == null) {
                return;
            }
            if (desc.indexOf('@') < 0) {
                return;
            }

            // Collapsing runs of \r and \n into single newlines means Windows line endings split
            // cleanly.
            desc = desc.replaceAll("[\r\n]+", "\n").trim(); //$NON-NLS-1$ //$NON-NLS-2$
            String[] lines = desc.split("\n"); //$NON-NLS-1$
            for (String line : lines) {
                if (line.startsWith("@")) { //$NON-NLS-1$
                    line = line.substring(1);
                    StringBuffer sb = new StringBuffer();
                    for (char c : line.toCharArray()) {
                        // Reading stops at the first character that is not part of an identifier,
                        // and $ is excluded as well, so "@param $x" adds only param.
                        if (Character.isJavaIdentifierPart(c) && (c != '$')) {
                            sb.append(c);
                        } else {
                            break;
                        }
                    }
                    if (sb.length() > 0) {
                        names.peek().add(sb.toString());
                    }
                }
            }
        }

        private void doReportProblem(String message, int offset, int lenght) {
            // A ModelException from the reporter is logged so the remaining aliases are still
            // checked.
            try {
                reportProblem(message, companion.getProblemReporter(), offset, lenght);
            } catch (ModelException e) {
                SemanticAnalysisCore.log(e);
            }
        }

        /**
         * Returns 0 when no namespace has been closed.
         */
        public int getLastPosition() {
            return lastPosition;
        }
    }

}
