/*
 * Computes the source range where a problem about a model element should be marked. For members
 * this is their name range. For anonymous classes it is the class name of the `new` expression
 * that creates them. For any other element it is derived from the matching AST declaration's name,
 * or from its name and signature.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.Declaration;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceRange;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

public class SemanticChecksUtils {

	public static ISourceRange getElementErrorRange(ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IModelElement element) throws ModelException {
		if (element instanceof IMember) {
			ISourceRange nameRange = ((IMember) element).getNameRange();
			// An anonymous class has no name of its own to mark, so the search steps backwards
			// from one character before the name offset. At each step it takes the smallest node
			// at the offset just before the previous node's start, until it reaches a
			// `ClassInstanceCreation` or runs out of nodes.
			if (PHPFlags.isAnonymous(((IMember) element).getFlags())) {
				// walk backwards to the enclosing class instance creation
				ASTNode node = ASTUtils.findMinimalNode(moduleDeclaration, nameRange.getOffset() - 1,
						nameRange.getOffset() - 1);
				while (null != node && !(node instanceof ClassInstanceCreation)) {
					node = ASTUtils.findMinimalNode(moduleDeclaration, node.sourceStart() - 1, node.sourceStart() - 1);
				}
				if (null != node) {
					ClassInstanceCreation cic = (ClassInstanceCreation) node;
					return new SourceRange(cic.getClassName());
				}
			}
			// This is also the fallback when no enclosing instance creation is found.
			return new SourceRange(nameRange.getOffset(), nameRange.getLength());
		} else {
			Declaration node = (Declaration) PHPModelUtils.getNodeByElement(moduleDeclaration, element);
			int sourceStart = node.getNameStart();
			// The default end is one past nameEnd. For example, a name from 10 to 14 gives length
			// 5.
			int sourceEnd = node.getNameEnd() + 1;
			if (node instanceof MethodDeclaration) {
				// For methods, the range runs from the name up to just before the body starts, so
				// it covers the parameter list.
				sourceEnd = ((MethodDeclaration) node).getBody().sourceStart() - 1;
			}
			if (node instanceof TypeDeclaration) {
				// For types, the end is nameEnd itself. For example, a name from 10 to 14 gives
				// length 4.
				sourceEnd = ((TypeDeclaration) node).getNameEnd();
			}
			return new SourceRange(sourceStart, sourceEnd - sourceStart);
		}
	}
}
