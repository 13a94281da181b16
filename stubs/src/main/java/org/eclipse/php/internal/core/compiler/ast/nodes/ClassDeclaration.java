/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.references.TypeReference;

/** A class, with the class it extends (null if none) and its interfaces. */
public class ClassDeclaration extends TypeDeclaration {
	private final TypeReference superClass;
	private final List<TypeReference> interfaceList;

	public ClassDeclaration(int start, int end, String name, int nameStart, int nameEnd, TypeReference superClass,
			List<TypeReference> interfaceList) {
		super(name, nameStart, nameEnd, start, end);
		this.superClass = superClass;
		this.interfaceList = interfaceList;
		List<TypeReference> supers = new ArrayList<TypeReference>();
		if (superClass != null)
			supers.add(superClass);
		supers.addAll(interfaceList);
		setSuperClasses(supers);
	}

	public TypeReference getSuperClass() {
		return superClass;
	}

	public List<TypeReference> getInterfaceList() {
		return interfaceList;
	}
}
