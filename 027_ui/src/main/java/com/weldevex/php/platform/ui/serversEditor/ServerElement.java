/*
 * A node in a two-level tree of servers and their platforms. Each node holds a name, a parent
 * link, an ordered child list and a grayed flag that the viewer's check listener reads and writes.
 * Parent and child links are set separately: addChild does not set the child's parent, so callers
 * set both, as buildTree does. getChildren returns a new array on each call, so changing that
 * array does not change the node.
 */
package com.weldevex.php.platform.ui.serversEditor;

import java.util.ArrayList;

class ServerElement {
	
	private String name;
	final ServersTreeViewer viewer;
	private ArrayList children;
	private ServerElement parent;
	/**
	 * The check listener in ServersTreeViewer stores each node's checked state here, and later
	 * reads it back from siblings to decide the parent's state.
	 */
	boolean grayed;

		
	public ServerElement(ServersTreeViewer viewer) {
		this.viewer = viewer;
		this.children = new ArrayList();
	}

	public ServerElement(ServersTreeViewer viewer, String name) {
		this.viewer = viewer;
		this.children = new ArrayList();
		this.name = name;
	}
	
	/**
	 * The elements are added in array order, and their parents are not set. A null array throws
	 * NullPointerException at object.length.
	 */
	public ServerElement(ServersTreeViewer viewer, String name, ServerElement parent, ServerElement[] object) {
		this.viewer = viewer;
		this.children = new ArrayList();
		this.name = name;
		this.parent = parent;
		
		for (int i = 0; i < object.length; i++) {
			children.add(object[i]);
		}
	}	
	
	public String getName() {
		return name;
	}

	public boolean hasParent() {
		if(parent != null) return true;
		return false;
	}
	
	public ServerElement getParent() {
		return parent;
	}
	
	public void setParent(ServerElement parent) {
		this.parent = parent;
	}

	public boolean hasChildren() {
		if (children == null || children.size() == 0) {
			return false;
		}
		return true;
	}

	public int getChildCount() {
		
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	// removes a child element
	public void removeChild(ServerElement child) {
		children.remove(child);
	}

	// adds a child element
	public void addChild(ServerElement child) {
		children.add(child);
	}

	// returns an array of child elements
	public ServerElement[] getChildren() {
		// The array is sized to the current count, so toArray fills and returns this same array.
		// For example, three children give a length-3 array in insertion order.
		ServerElement[] children = new ServerElement[this.children.size()];
		this.children.toArray(children);
		return children;
	}
	
	public boolean isGrayed() {
		return grayed;
	}
	
	public void setGrayed(boolean b) {
		grayed = b;
	}
	
	/**
	 * The default LabelProvider text comes from here, so a node built without a name has a null
	 * label.
	 */
	public String toString() {
		return name;
	}
}
