package com.weldevex.php.core.fileNetwork;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;

/**
 * A file of the file network: its children are the files its include paths resolve to, its related
 * nodes the files that include it. The collections it returns are copies.
 */
public class FileNode {

	private PHPFileData fileData;
	/**
	 * Insertion order of include paths is kept. Several paths may link to the same child.
	 */
	private final Map<IPath, FileNode> children = new LinkedHashMap<IPath, FileNode>();
	/**
	 * A set, so an includer is held once however many of its paths link here.
	 */
	private final Set<FileNode> related = new HashSet<FileNode>();

	public FileNode(PHPFileData fileData) {
		init(fileData);
	}

	/**
	 * Takes the file's new data; the links stay until the network updates them.
	 */
	public void init(PHPFileData data) {
		// The children and related nodes stay those of the old data.
		this.fileData = data;
	}

	public void dispose() {
		// Only this node's own links are cleared. Other nodes' links to this one are left as they
		// are.
		clearChildren();
		clearRelated();
	}

	public PHPFileData getFileData() {
		return fileData;
	}

	/**
	 * The include paths that are linked to a child.
	 */
	public Collection<IPath> getPaths() {
		return new ArrayList<IPath>(children.keySet());
	}

	/**
	 * The linked include paths and those of the file's include statements.
	 */
	public Collection<IPath> getAllPaths() {
		Set<IPath> paths = new LinkedHashSet<IPath>(children.keySet());
		// This can add paths of include statements that did not resolve. A path that is both
		// linked and in a statement appears once.
		for (PHPIncludeFileData include : fileData.getIncludeFiles()) {
			paths.add(FileNetworkUtils.getIncludePath(include));
		}
		return paths;
	}

	/**
	 * The include paths that are linked to the given child.
	 */
	public Collection<IPath> getPathsTo(FileNode child) {
		List<IPath> paths = new ArrayList<IPath>();
		for (Map.Entry<IPath, FileNode> entry : children.entrySet()) {
			if (entry.getValue() == child) {
				paths.add(entry.getKey());
			}
		}
		return paths;
	}

	public FileNode getChild(IPath includePath) {
		return children.get(includePath);
	}

	public Collection<FileNode> getChildNodes() {
		// A child linked by two paths appears once.
		return new LinkedHashSet<FileNode>(children.values());
	}

	public void link(IPath includePath, FileNode child) {
		// A path that is already linked is re-pointed to the new child.
		children.put(includePath, child);
	}

	public void removeChild(IPath includePath) {
		children.remove(includePath);
	}

	public void clearChildren() {
		children.clear();
	}

	public void addRelated(FileNode includer) {
		related.add(includer);
	}

	public void removeRelated(FileNode includer) {
		related.remove(includer);
	}

	public Collection<FileNode> getRelatedNodes() {
		return new ArrayList<FileNode>(related);
	}

	public void clearRelated() {
		related.clear();
	}
}
