/*
 * Stand-in for the PHP Development Tools (PDT) compiler syntax tree, which no registry serves: only the
 * members this project calls. The host, a test or a look at the text builds the tree; nothing is parsed.
 */
package org.eclipse.php.internal.core.compiler.ast.nodes;

import org.eclipse.dltk.ast.references.SimpleReference;

/** The namespace part of a name. */
public class NamespaceReference extends SimpleReference {
	private final boolean global;
	private final boolean local;

	public NamespaceReference(int start, int end, String name, boolean global, boolean local) {
		super(start, end, name);
		this.global = global;
		this.local = local;
	}

	public boolean isGlobal() {
		return global;
	}

	public boolean isLocal() {
		return local;
	}
}
