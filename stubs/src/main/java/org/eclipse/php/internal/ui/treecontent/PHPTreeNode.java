/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.treecontent;

import org.eclipse.swt.graphics.Image;

/** A node that a tree contribution adds to the PHP trees: a labelled group of elements. */
public class PHPTreeNode {
	private final String text;
	private final Image image;
	private final String id;
	private final Object data;
	private final Object[] children;

	/**
	 * @param id what kind of node it is, for its contributor
	 * @param data the element the node stands for
	 */
	public PHPTreeNode(String text, Image image, String id, Object data, Object[] children) {
		this.text = text;
		this.image = image;
		this.id = id;
		this.data = data;
		this.children = children;
	}

	public String getText() {
		return text;
	}

	public Image getImage() {
		return image;
	}

	public String getId() {
		return id;
	}

	public Object getData() {
		return data;
	}

	public Object[] getChildren() {
		return children;
	}
}
