/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.filenetwork;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.dltk.core.ISourceModule;

/** The files a file includes, and those they include, as a tree from the file. */
public class ReferenceTree {
	private final Node root;

	public ReferenceTree(Node root) {
		this.root = root;
	}

	public Node getRoot() {
		return root;
	}

	/** Whether the tree holds the file. */
	public boolean find(ISourceModule file) {
		return root.find(file, new ArrayList<Node>());
	}

	/** A file of the tree and the files it includes. */
	public static class Node {
		private final ISourceModule file;
		private final List<Node> children = new ArrayList<Node>();

		public Node(ISourceModule file) {
			this.file = file;
		}

		public ISourceModule getFile() {
			return file;
		}

		public Collection<Node> getChildren() {
			return children;
		}

		public void addChild(Node child) {
			children.add(child);
		}

		private boolean find(ISourceModule wanted, List<Node> seen) {
			if (file.equals(wanted)) {
				return true;
			}
			seen.add(this);
			for (Node child : children) {
				if (!seen.contains(child) && child.find(wanted, seen)) {
					return true;
				}
			}
			return false;
		}
	}
}
