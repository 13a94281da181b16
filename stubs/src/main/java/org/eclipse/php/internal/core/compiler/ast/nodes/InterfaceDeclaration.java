/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.List;

import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.php.core.compiler.PHPFlags;

/** An interface, with the interfaces it extends. */
public class InterfaceDeclaration extends TypeDeclaration {
	public InterfaceDeclaration(int start, int end, String name, int nameStart, int nameEnd,
			List<TypeReference> interfaces) {
		super(name, nameStart, nameEnd, start, end);
		setModifiers(PHPFlags.AccInterface);
		setSuperClasses(interfaces);
	}
}
