/*
 * Flags namespace declarations that put a backslash before the name. The traversal visits every
 * statement and passes expression statements to processExpression, which acts only when the
 * expression is a fully qualified reference. When the module has a workspace resource, the
 * statement's source text is read from a structured model to look for the keyword and the
 * backslash. Otherwise only the reference's fully qualified name is inspected. Failures during
 * traversal are logged for each module.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.ExpressionStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

public class NamespaceDeclarationCheck extends AbstractSemanticCheck {

	private static final String NAMESPACE = "namespace"; //$NON-NLS-1$
	/**
	 * A one-character string holding the backslash, the PHP namespace separator.
	 */
	private static final String NS_SEPARATOR = String.valueOf('\\');

	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
		try {
			moduleDeclaration.traverse(new UndeclaredMemberSearcher(sourceModule, companion, monitor));
		} catch (Exception ex) {
			SemanticAnalysisCore.log(ex);
		}
	}

	protected void processExpression(ISourceModule sourceModule, ExpressionStatement s,
			SemanticBuilderCompanion companion, IProgressMonitor monitor) throws CoreException {
		if (s.getExpr() instanceof FullyQualifiedReference) {
			FullyQualifiedReference fqr = (FullyQualifiedReference) s.getExpr();
			IFile file = (IFile) sourceModule.getCorrespondingResource();
			if (file != null) {
				IStructuredModel modelForEdit = null;
				try {
					// The read model must be released in the finally block. It stays null if
					// acquiring it throws, which is why the null check is there.
					modelForEdit = StructuredModelManager.getModelManager().getModelForRead(file);
					IStructuredDocument structuredDocument = modelForEdit.getStructuredDocument();
					String namespace = structuredDocument.get(s.sourceStart(), s.sourceEnd() - s.sourceStart());
					if (namespace.trim().startsWith(NAMESPACE)) {
						namespace = namespace.substring(NAMESPACE.length() + 1, namespace.length());
						if (namespace.trim().startsWith(NS_SEPARATOR)) {
							String name = fqr.getFullyQualifiedName();
							// Gives the reported name exactly one leading separator: namespace\A
							// becomes \A, and A\B becomes \A\B.
							if (name.startsWith(NAMESPACE + NS_SEPARATOR))
								name = name.substring(NAMESPACE.length());
							if (!name.startsWith(NS_SEPARATOR))
								name = NS_SEPARATOR + name;
							reportProblem(NLS.bind(Messages.NamespaceDeclarationCheck_0, name),
									companion.getProblemReporter(), s.sourceStart(), s.sourceEnd() - s.sourceStart());
						}
					}
				} catch (IOException e) {
					SemanticAnalysisCore.log(e);
				} catch (BadLocationException e) {
					SemanticAnalysisCore.log(e);
				} finally {
					if (modelForEdit != null)
						modelForEdit.releaseFromRead();
				}
			} else {
				// Without a resource only the name string is checked, so namespace\Foo is reported
				// as \Foo.
				if (fqr.getFullyQualifiedName().startsWith(NAMESPACE + NS_SEPARATOR)) {
					reportProblem(
							NLS.bind(Messages.NamespaceDeclarationCheck_0,
									fqr.getFullyQualifiedName().substring(NAMESPACE.length())),
							companion.getProblemReporter(), s.sourceStart(), s.sourceEnd() - s.sourceStart());
				}
			}
		}
	}

	/**
	 * Carries the module, companion and monitor into processExpression, and keeps descending into
	 * child nodes by returning the default visit result.
	 */
	class UndeclaredMemberSearcher extends ASTVisitor {

		private SemanticBuilderCompanion companion;
		private IProgressMonitor monitor;
		private ISourceModule sourceModule;

		public UndeclaredMemberSearcher(ISourceModule sourceModule, SemanticBuilderCompanion companion,
				IProgressMonitor monitor) {
			this.sourceModule = sourceModule;
			this.companion = companion;
			this.monitor = monitor;
		}

		public boolean visit(Statement s) throws Exception {
			if (s instanceof ExpressionStatement) {
				processExpression(sourceModule, (ExpressionStatement) s, companion, monitor);
			}

			return super.visit(s);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "wrongly_declaration_namespace_name"; //$NON-NLS-1$
	}

}
