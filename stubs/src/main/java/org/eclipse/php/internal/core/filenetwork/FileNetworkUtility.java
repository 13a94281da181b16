/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.filenetwork;

import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Literal;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.php.internal.core.compiler.ast.nodes.Include;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;

/** The files that PHP files include, found by the literal paths of their include statements. */
public class FileNetworkUtility {

	/** The tree of the files the file includes; the cache keeps the node of each file met. */
	public static ReferenceTree buildReferencedFilesTree(ISourceModule file, Map<ISourceModule, ReferenceTree.Node> cache,
			IProgressMonitor monitor) {
		return new ReferenceTree(node(file, cache));
	}

	private static ReferenceTree.Node node(ISourceModule file, Map<ISourceModule, ReferenceTree.Node> cache) {
		ReferenceTree.Node node = cache.get(file);
		if (node != null) {
			return node;
		}
		node = new ReferenceTree.Node(file);
		cache.put(file, node);
		ModuleDeclaration tree = SourceParserUtil.getModuleDeclaration(file);
		if (tree != null) {
			ReferenceTree.Node parent = node;
			try {
				tree.traverse(new ASTVisitor() {
					@Override
					public boolean visitGeneral(ASTNode n) throws Exception {
						if (n instanceof Include && ((Include) n).getExpr() instanceof Literal) {
							ISourceModule included = findSourceModule(file,
									ASTUtils.stripQuotes(((Literal) ((Include) n).getExpr()).getValue()));
							if (included != null) {
								parent.addChild(node(included, cache));
							}
						}
						return true;
					}
				});
			} catch (Exception e) {
				// a tree that cannot be walked includes nothing more
			}
		}
		return node;
	}

	/** The module of the file that a path included from the module names: beside it, else in its project. */
	public static ISourceModule findSourceModule(ISourceModule from, String path) {
		IResource resource = from.getResource();
		if (resource == null) {
			return null;
		}
		// Only the including file's folder and the project root are tried. PDT also looks along
		// the project's include path.
		for (IContainer base : new IContainer[] { resource.getParent(), resource.getProject() }) {
			IFile file = base.getFile(new Path(path).makeRelative());
			if (file.exists()) {
				return DLTKCore.createSourceModuleFrom(file);
			}
		}
		return null;
	}
}
