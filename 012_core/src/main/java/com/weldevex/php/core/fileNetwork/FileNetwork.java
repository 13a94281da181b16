/*
 * Maintains an include graph for the PHP files of a model, keyed by file path: each FileNode links
 * to the nodes its includes resolve to and holds back-references to the nodes that include it.
 * Model callbacks and include-path option changes drive addFile, removeFile (which reinitialises a
 * node from changed content) and removeFileAt. These resolve includes through FileNetworkUtils and
 * the includes mapper, update both link directions and report each include to the validator. The
 * includers bucket map records, per included file name, the nodes holding such an include, so a
 * new file or a mapping change only re-resolves includes with a matching name. Graph changes and
 * queries such as getDependencies run under one job-manager lock.
 */
package com.weldevex.php.core.fileNetwork;

import com.weldevex.php.core.pathMapper.IIncludesMapper;
import com.weldevex.php.utils.Counter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.IDocument;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.parser.IProjectModelListener;
import org.eclipse.php.internal.core.phpModel.parser.ModelListener;
import org.eclipse.php.internal.core.phpModel.parser.PHPIncludePathModelManager;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPUserModel;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.project.IIncludePathEntry;
import org.eclipse.php.internal.core.project.options.IPhpProjectOptionChangeListener;
import org.eclipse.php.internal.core.util.collections.BucketMap;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;

/**
 * Acts as listener for path mappings, project options, user model data and the project model, so
 * one instance receives every kind of change that can alter include resolution.
 */
public class FileNetwork
		implements
			IIncludesMapper.IPathMapperListener,
			IFileNetwork,
			IPhpProjectOptionChangeListener,
			ModelListener,
			IProjectModelListener {
	/**
	 * Includes are resolved against this model; when it is a PHPProjectModel the network also
	 * listens to it and passes its project name to the validator.
	 */
	private IPhpModel phpModel;
	private IIncludesMapper includesMapper;
	/**
	 * Nodes keyed by the path from FileNetworkUtils.getFilePath; an include target gets its node
	 * as soon as an include resolves to it, even before addFile sees that file.
	 */
	private Map<IPath, FileNode> nodes;
	/** stores mappings from final element of include path to nodes containing that include */
	private BucketMap includers;
	/**
	 * Set by createValidator during construction; receives each include's resolution outcome and a
	 * whole-node check after updateNode.
	 */
	protected IIncludeValidator validator;
	/**
	 * Guards nodes, includers and node links; Eclipse ILock acquisitions nest, so addFile and
	 * removeFileAt can run while notifyOptionChanged already holds it.
	 */
	private ILock lock;

	/**
	 * User models of include path entries added through notifyOptionChanged, kept so the same
	 * model can be unhooked and its files removed once the entry disappears.
	 */
	Map<IIncludePathEntry, PHPUserModel> userModels = new HashMap<IIncludePathEntry, PHPUserModel>();

	/**
	 * Set by dispose before listeners are removed, so data callbacks arriving in between are
	 * dropped.
	 */
	private boolean closed = false;

	/**
	 * The validator must exist before the initial addFile calls link includes, and applyMappings
	 * runs only after the user model's files are already in the graph.
	 */
	public FileNetwork(IPhpModel phpModel, IIncludesMapper includesMapper) {
		nodes = new HashMap<IPath, FileNode>();
		includers = new BucketMap();

		this.phpModel = phpModel;
		this.includesMapper = includesMapper;
		lock = Job.getJobManager().newLock();

		createValidator();

		if (phpModel instanceof PHPProjectModel) {
			PHPProjectModel projectModel = (PHPProjectModel) phpModel;
			projectModel.addProjectModelListener(this);

			PHPUserModel userModel = projectModel.getPHPUserModel();
			userModel.addModelListener(this);
			CodeData[] cds = userModel.getFileDatas();
			for (CodeData cd : cds) {
				addFile((PHPFileData) cd);
			}
		}
		includesMapper.setListener(this);
		includesMapper.applyMappings((IProgressMonitor) null);
	}

	/**
	 * Overridable hook called from the constructor, so an override runs before any subclass field
	 * initialisers.
	 */
	protected void createValidator() {
		validator = IncludeValidator.getInstance();
	}

	/**
	 * A new node first links its own includes; relinkIncluders then lets every node holding an
	 * include with this file name retry just those includes, which is how earlier unresolved
	 * includes get connected.
	 */
	public void addFile(PHPFileData file) {
		try {
			lock.acquire();

			// A file already in the network, possibly created as an include target, only has its
			// own includes linked; content changes go through removeFile instead.
			FileNode existing = getNode(file);
			if (existing != null) {
				relink(existing);
				return;
			}
			FileNode node = getOrCreateNode(file);
			relink(node);
			relinkIncluders(node);
		} finally {
			lock.release();
		}
	}

	/**
	 * Called by fileDataChanged: reinitialises an existing node from the new file data; a file
	 * without a node is ignored.
	 */
	public void removeFile(PHPFileData data) {
		try {
			lock.acquire();

			FileNode node = getNode(data);
			if (node == null) {
				return;
			}
			// The include paths are read before init so updateNodeIncludes can compare old names
			// with new ones.
			Collection<IPath> originalIncludes = node.getPaths();
			node.init(data);

			// updateNode runs first, linking new includes and unlinking dropped children;
			// updateNodeIncludes then prunes includer entries against the resulting path set.
			updateNode(node);
			updateNodeIncludes(node, originalIncludes);
		} finally {
			lock.release();
		}
	}

	/**
	 * Children lose their back-reference and includer entries, nodes including a path with the
	 * same file name re-resolve those includes, and only after that is the node removed from the
	 * map.
	 */
	public void removeFileAt(IPath path) {
		try {
			lock.acquire();

			FileNode node = nodes.get(path);
			if (node == null) {
				return;
			}
			unlinkNode(node);
			relinkIncluders(node);
			removeNode(path);
		} finally {
			lock.release();
		}
	}

	public void clear() {
		try {
			lock.acquire();

			Iterator iterator = nodes.values().iterator();
			while (iterator.hasNext()) {
				FileNode node = (FileNode) iterator.next();
				node.dispose();
			}
			nodes.clear();
			includers.clear();
		} finally {
			lock.release();
		}
	}

	/**
	 * Nodes are unique per file path, so a second call for the same file returns the existing node
	 * even when given different PHPFileData.
	 */
	FileNode getOrCreateNode(PHPFileData fileData) {
		IPath path = FileNetworkUtils.getFilePath(fileData);
		FileNode node = nodes.get(path);
		if (node == null) {
			node = new FileNode(fileData);
			nodes.put(path, node);
		}
		return node;
	}

	/**
	 * Returns null when the file is not in the network; never creates a node.
	 */
	public FileNode getNode(PHPFileData fileData) {
		return nodes.get(FileNetworkUtils.getFilePath(fileData));
	}

	FileNode removeNode(IPath path) {
		return nodes.remove(path);
	}

	/**
	 * Links the given includes, or all of the file's includes when includes is null, and reports
	 * each outcome to the validator. With onlyLinkToFileName set, only includes ending in that
	 * name are processed: with "db.php", "lib/db.php" is linked and "config.php" is skipped.
	 */
	private void linkIncludesByName(FileNode node,
			PHPIncludeFileData[] includes, String onlyLinkToFileName) {
		// Includes are resolved relative to the directory that holds the including file.
		IPath fileNodeContainer = FileNetworkUtils
				.getParentPath(FileNetworkUtils.getNodePath(node));
		PHPFileData data = node.getFileData();
		if (includes == null) {
			includes = data.getIncludeFiles();
		}
		Set<String> fileNamesToUpdate = new HashSet<String>();

		if (onlyLinkToFileName == null) {
			collectIncludedNames(node, fileNamesToUpdate);
		} else {
			fileNamesToUpdate.add(onlyLinkToFileName);
		}
		for (int i = 0, len = includes.length; i < len; ++i) {
			PHPIncludeFileData include = includes[i];
			IPath includePath = FileNetworkUtils.getIncludePath(include);
			if (onlyLinkToFileName != null
					&& !fileNamesToUpdate
							.contains(FileNetworkUtils
									.getFileName(FileNetworkUtils
											.getIncludePath(include)))) {
				continue;
			}
			boolean isValid = linkInclude(node, fileNodeContainer, includePath);

			// The project name stays null when the model is not a project model.
			String projectName = null;

			if (this.phpModel instanceof PHPProjectModel) {
				PHPProjectModel projectModel = (PHPProjectModel) this.phpModel;
				projectName = projectModel.getProject().getName();
			}
			validator.validate(projectName, node, include, isValid);
		}
	}

	/**
	 * adds all file names for meaningful includes of provided node
	 */
	private void collectIncludedNames(FileNode node, Set<String> includedNames) {
		PHPIncludeFileData[] incInfo = node.getFileData().getIncludeFiles();
		for (int i = 0, len = incInfo.length; i < len; ++i) {
			PHPIncludeFileData include = incInfo[i];
			includedNames.add(FileNetworkUtils.getFileName(FileNetworkUtils
					.getIncludePath(include)));
		}
	}

	/**
	 * The node is registered under the include's file name before resolving, so even an include
	 * that resolves to nothing is found again by relinkIncluders when a file of that name appears.
	 */
	private boolean linkInclude(FileNode currNode, IPath currNodePath,
			IPath includePath) {
		String fileName = FileNetworkUtils.getFileName(includePath);
		includers.add(fileName, currNode);

		PHPFileData fileData = FileNetworkUtils.resolveInclude(phpModel,
				includesMapper, currNodePath, includePath);
		// An unresolved include drops any child linked earlier for the same path, so a vanished
		// target is not kept.
		if (fileData == null) {
			currNode.removeChild(includePath);
			return false;
		} else {
			FileNode childNode = nodes
					.get(FileNetworkUtils.getFilePath(fileData));
			// A target not yet in the network gets a node here; its own includes are linked only
			// when addFile later sees that file.
			if (childNode == null) {
				childNode = getOrCreateNode(fileData);
			}
			Assert.isNotNull(childNode);
			link(currNode, includePath, childNode);
			return true;
		}
	}

	/**
	 * Both directions change together: the forward link keyed by include path and the
	 * back-reference that getDependents and unlinkNode walk.
	 */
	private void link(FileNode currNode, IPath includePath, FileNode childNode) {
		currNode.link(includePath, childNode);
		childNode.addRelated(currNode);
	}

	void linkIncludes(FileNode node, PHPIncludeFileData[] includeFiles) {
		linkIncludesByName(node, includeFiles, null);
	}

	/**
	 * Re-resolves only the node's includes whose file name equals nameThatChanged.
	 */
	void relinkDependents(FileNode node, String nameThatChanged) {
		linkIncludesByName(node, null, nameThatChanged);
	}

	void relinkPaths(FileNode node, IPath[] deletedPaths) {
		relinkPathsMatching(node, deletedPaths, false);
	}

	/**
	 * Picks includes lying under any changed path. Without isAddition only unresolved ones are
	 * retried; with it, resolved ones are retried too. E.g. changedPaths {"lib"} and an already
	 * linked "lib/a.php": relinked only when isAddition is true.
	 */
	void relinkPathsMatching(FileNode node, IPath[] changedPaths,
			boolean isAddition) {
		PHPIncludeFileData[] includeFiles = node.getFileData()
				.getIncludeFiles();

		List<PHPIncludeFileData> toRelink = new ArrayList<PHPIncludeFileData>();
		for (int i = 0, len = includeFiles.length; i < len; ++i) {

			PHPIncludeFileData inc = includeFiles[i];
			IPath path = FileNetworkUtils.getIncludePath(inc);
			for (int j = 0, len2 = changedPaths.length; j < len2; ++j) {

				IPath pathToDelete = changedPaths[j];
				// IPath.isPrefixOf compares whole segments, so "lib" matches "lib/a.php" but not
				// "library/a.php".
				if (pathToDelete.isPrefixOf(path)) {
					FileNode childNode = node.getChild(path);
					if (childNode == null || isAddition) {
						toRelink.add(includeFiles[i]);
					}
				}
			}
		}
		if (toRelink.size() > 0) {
			linkIncludes(node, toRelink
					.toArray(new PHPIncludeFileData[toRelink.size()]));
		}
	}

	/**
	 * Re-resolves every include of the node.
	 */
	void relink(FileNode node) {
		linkIncludes(node, null);
	}

	/**
	 * Aligns an existing node's links with its current include list: includes without a child are
	 * linked, children no current include path reaches are unlinked, and leftover child paths are
	 * cleared before the validator rechecks the node.
	 */
	void updateNode(FileNode node) {
		PHPIncludeFileData[] includes = node.getFileData().getIncludeFiles();

		Set<IPath> paths = new HashSet<IPath>();
		List<PHPIncludeFileData> addedToProcess = new ArrayList<PHPIncludeFileData>();
		collectNewIncludes(node, includes, paths, addedToProcess);

		if (addedToProcess.size() > 0) {
			linkIncludes(node, addedToProcess
					.toArray(new PHPIncludeFileData[addedToProcess.size()]));
		}
		Set<FileNode> removed = new HashSet<FileNode>();

		List<IPath> pathsToClear = new ArrayList<IPath>();
		collectRemovedIncludes(node, paths, removed, pathsToClear);

		if (removed.size() > 0) {
			unlinkNodes(node, removed.toArray(new FileNode[removed.size()]));
		}
		// clear stale paths
		if (pathsToClear.size() > 0) {
			Iterator<IPath> pathsIt = pathsToClear.iterator();
			while (pathsIt.hasNext()) {
				IPath pathToRemove = pathsIt.next();
				node.removeChild(pathToRemove);
			}
		}
		validator.validateNode(node);
	}

	/**
	 * Fills paths with every current include path and addedToProcess with those lacking a child,
	 * which covers both new and still unresolved includes.
	 */
	private void collectNewIncludes(FileNode node,
			PHPIncludeFileData[] includes, Set<IPath> paths,
			List<PHPIncludeFileData> addedToProcess) {
		for (int i = 0, len = includes.length; i < len; ++i) {
			PHPIncludeFileData includeFile = includes[i];
			IPath path = FileNetworkUtils.getIncludePath(includeFile);

			paths.add(path);
			// if node for this include doesn't exist - we have to link it
			if (node.getChild(path) == null) {
				addedToProcess.add(includes[i]);
			}
		}
	}

	/**
	 * A child stays while at least one current include path reaches it; its other paths go to
	 * pathsToClear. E.g. "a.php" and "../x/a.php" both reach child C and only "a.php" remains: C
	 * stays and "../x/a.php" is cleared.
	 */
	private void collectRemovedIncludes(FileNode node, Set<IPath> paths,
			Set<FileNode> removed, List<IPath> pathsToClear) {
		// removed includes
		Iterator<FileNode> childrenIt = node.getChildNodes().iterator();
		while (childrenIt.hasNext()) {
			FileNode child = childrenIt.next();

			boolean remove = true;
			Collection<IPath> allPathsToChild = node.getPathsTo(child);
			Iterator<IPath> pathsToChildIt = allPathsToChild.iterator();
			while (pathsToChildIt.hasNext()) {
				IPath pathToChild = pathsToChildIt.next();
				if (paths.contains(pathToChild)) {
					remove = false;
				} else {
					pathsToClear.add(pathToChild);
				}
			}
			// if there are some includes referencing given child -
			// don't remove nodes - just remove given includes. if
			// there aren't any - remove relation between child and
			// parent
			if (remove) {
				child.removeRelated(node);
				removed.add(child);
			}
		}
		// Tracked paths that have no child node attached are cleared as well.
		Iterator<IPath> pathsToChildIt = node.getPaths().iterator();
		while (pathsToChildIt.hasNext()) {
			IPath pathToChild = pathsToChildIt.next();
			if (node.getChild(pathToChild) == null) {
				pathsToClear.add(pathToChild);
			}
		}
	}

	/**
	 * The node leaves an includer bucket only when the removed nodes account for every include of
	 * that name. E.g. includes "db.php" and "lib/db.php" count "db.php" as 2; removing one node
	 * named db.php leaves 1, so the entry stays.
	 */
	void unlinkNodes(FileNode node, FileNode[] removedNodes) {
		Collection<IPath> allIncludes = node.getAllPaths();

		Map<String, Counter> names = new HashMap<String, Counter>();
		countNames(allIncludes, names);
		decrementNodeNames(removedNodes, names);
		removeUnreferenced(node, names);
	}

	/**
	 * Same bookkeeping as unlinkNodes, but decremented by the last segment of each removed path
	 * instead of each removed node's file.
	 */
	void unlinkPaths(FileNode node, IPath[] removedPaths) {
		Collection<IPath> allIncludes = node.getAllPaths();

		Map<String, Counter> names = new HashMap<String, Counter>();
		countNames(allIncludes, names);
		decrementPathNames(removedPaths, names);
		removeUnreferenced(node, names);
	}

	/**
	 * Counts how many include paths end in each file name.
	 */
	private void countNames(Collection<IPath> allIncludes,
			Map<String, Counter> names) {
		Iterator<IPath> pathsIt = allIncludes.iterator();
		while (pathsIt.hasNext()) {
			IPath path = pathsIt.next();
			String lastSegment = path.lastSegment();
			Counter c = names.get(lastSegment);
			if (c == null) {
				c = new Counter();
			}
			names.put(lastSegment, c.increment());
		}
	}

	private void decrementNodeNames(FileNode[] removedNodes,
			Map<String, Counter> names) {
		for (int i = 0, len = removedNodes.length; i < len; ++i) {
			IPath includePath = FileNetworkUtils.getNodePath(removedNodes[i]);
			String lastSegment = includePath.lastSegment();
			Counter counter = names.get(lastSegment);
			// counter can't be null because we counted all before calling
			// decrement
			Assert.isNotNull(counter);
			counter.decrement();
		}
	}

	private void decrementPathNames(IPath[] removedPaths,
			Map<String, Counter> names) {
		for (int i = 0, len = removedPaths.length; i < len; ++i) {
			IPath path = removedPaths[i];
			String lastSegment = path.lastSegment();
			Counter counter = names.get(lastSegment);
			// counter can't be null because we counted all before calling
			// decrement
			Assert.isNotNull(counter);
			counter.decrement();
		}
	}

	/**
	 * A count reaches zero only when every include of that name was removed; the assertion fails
	 * if more were removed than counted.
	 */
	private void removeUnreferenced(FileNode node, Map<String, Counter> names) {
		Iterator<Map.Entry<String, Counter>> nameCountIt = names.entrySet()
				.iterator();
		while (nameCountIt.hasNext()) {
			Map.Entry<String, Counter> nameCount = nameCountIt.next();
			String name = nameCount.getKey();
			Counter count = nameCount.getValue();
			Assert.isTrue(count.getCount() >= 0);
			// delete only when we are removing last reference to this
			// name
			if (count.getCount() < 1) {
				includers.remove(name, node);
			}
		}
	}

	/**
	 * Original names count up and current names count down, so a positive net means fewer
	 * references. E.g. original {"a.php","b.php"} and current {"b.php"} give a.php 1 and b.php 0:
	 * the node leaves only the "a.php" bucket.
	 */
	void updateNodeIncludes(FileNode node, Collection<IPath> originalIncludes) {
		// compare the names of the original includes with the current ones
		Collection<IPath> allIncludes = node.getAllPaths();

		Map<String, Counter> names = new HashMap<String, Counter>();
		countNewNames(originalIncludes, names);
		countPathNames(allIncludes.toArray(new IPath[allIncludes.size()]),
				names);
		removeStaleDependents(node, names);
	}

	private void countNewNames(Collection<IPath> originalIncludes,
			Map<String, Counter> names) {
		Iterator<IPath> pathsIt = originalIncludes.iterator();
		while (pathsIt.hasNext()) {
			IPath path = pathsIt.next();
			String lastSegment = path.lastSegment();
			Counter c = names.get(lastSegment);
			if (c == null) {
				c = new Counter();
				names.put(lastSegment, c);
			}
			c.increment();
		}
	}

	/**
	 * Names new to the node get a fresh counter and end negative, so removeStaleDependents leaves
	 * them alone.
	 */
	private void countPathNames(IPath[] allIncludes, Map<String, Counter> names) {
		for (int i = 0, len = allIncludes.length; i < len; ++i) {
			IPath path = allIncludes[i];
			String lastSegment = path.lastSegment();
			Counter c = names.get(lastSegment);
			if (c == null) {
				c = new Counter();
				names.put(lastSegment, c);
			}
			c.decrement();
		}
	}

	private void removeStaleDependents(FileNode node, Map<String, Counter> names) {
		Iterator<Map.Entry<String, Counter>> nameCountIt = names.entrySet()
				.iterator();
		while (nameCountIt.hasNext()) {
			Map.Entry<String, Counter> nameCount = nameCountIt.next();
			String name = nameCount.getKey();
			Counter count = nameCount.getValue();
			// delete names referenced fewer times than before
			if (count.getCount() > 0) {
				includers.remove(name, node);
			}
		}
	}

	/**
	 * Takes the deleted node out of the back-references of each distinct child it links to, then
	 * drops its includer entries for those children's names through unlinkNodes.
	 */
	void unlinkNode(FileNode deletedNode) {
		Collection<IPath> allPaths = deletedNode.getAllPaths();
		Set<FileNode> allNodes = new HashSet<FileNode>();
		Iterator<IPath> pathsIt = allPaths.iterator();
		while (pathsIt.hasNext()) {
			IPath path = pathsIt.next();
			FileNode child = deletedNode.getChild(path);
			if (child != null) {
				allNodes.add(child);
				child.removeRelated(deletedNode);
			}
		}
		FileNode[] nodes = allNodes.toArray(new FileNode[allNodes.size()]);
		unlinkNodes(deletedNode, nodes);
	}

	/**
	 * In every node that includes a path ending in this node's file name, re-resolves just those
	 * includes.
	 */
	void relinkIncluders(FileNode node) {
		IPath nodePath = FileNetworkUtils.getNodePath(node);
		String fileName = FileNetworkUtils.getFileName(nodePath);
		Set<FileNode> includer = includers.get(fileName);
		// Iterates a copy because relinkDependents adds to this same bucket; the contains check
		// skips includers that left the bucket during the loop.
		Iterator<FileNode> it = new HashSet(includer).iterator();
		while (it.hasNext()) {
			FileNode includerNode = (FileNode) it.next();
			if (includer.contains(includerNode)) {
				Assert.isNotNull(includerNode);
				relinkDependents(includerNode, fileName);
			}
		}
	}

	/**
	 * Three passes: nodes under a deleted path lose their back-references, every node retries its
	 * includes under a changed path, and the nodes from the first pass get their includers
	 * re-resolved.
	 */
	public void mappingsChanged(IPath[] changedPaths, IPath[] deletedPaths) {
		Set<FileNode> mappedNodes = new HashSet<FileNode>();
		try {
			lock.acquire();
			// nodes lying under a deleted path lose their relations
			Iterator<Map.Entry<IPath, FileNode>> entries = nodes.entrySet()
					.iterator();
			while (entries.hasNext()) {
				Map.Entry<IPath, FileNode> entry = entries.next();
				IPath nodePath = entry.getKey();
				for (int i = 0, len = deletedPaths.length; i < len; ++i) {
					IPath filePath = deletedPaths[i];
					if (filePath.isPrefixOf(nodePath)) {
						FileNode fileNode = entry.getValue();
						fileNode.clearRelated();
						mappedNodes.add(fileNode);
					}
				}
			}
		} finally {
			lock.release();
		}

		// relink the includes of every node that fall under the changed paths
		ArrayList<FileNode> al = new ArrayList(nodes.values());
		Iterator<FileNode> it = al.iterator();
		while (it.hasNext()) {
			FileNode node = it.next();
			try {
				lock.acquire();
				// The lock is released between nodes, so another operation may remove a node after
				// the snapshot; such nodes are skipped.
				if (nodes.get(FileNetworkUtils.getNodePath(node)) != null) {
					// Any deleted path makes this an addition pass, so resolved includes under
					// changed paths are retried as well.
					relinkPathsMatching(node, changedPaths,
							deletedPaths.length > 0);
				}
			} finally {
				lock.release();
			}
		}
		// relink outcasts
		Iterator<FileNode> depIt = mappedNodes.iterator();
		while (depIt.hasNext()) {
			FileNode dependent = depIt.next();
			try {
				lock.acquire();
				// Nodes whose back-references were cleared get them rebuilt when their includers
				// link to them again.
				if (nodes.get(FileNetworkUtils.getNodePath(dependent)) != null) {
					relinkIncluders(dependent);
				}
			} finally {
				lock.release();
			}
		}
	}

	/**
	 * Returns the file followed by every node reachable through include links, in hash-set order;
	 * a file with no node yields only itself. A cycle leading back to the file adds its node's
	 * data a second time.
	 */
	public Collection<PHPFileData> getDependencies(PHPFileData file) {
		try {
			lock.acquire();
			Set<FileNode> all = new HashSet<FileNode>();
			FileNode fileNode = getNode(file);
			collectIncluded(fileNode, all);
			List<PHPFileData> allFileData = new ArrayList<PHPFileData>();
			allFileData.add(file);
			Iterator<FileNode> it = all.iterator();
			while (it.hasNext()) {
				FileNode fn = it.next();
				allFileData.add(fn.getFileData());
			}
			return Collections.unmodifiableCollection(allFileData);
		} finally {
			lock.release();
		}
	}

	/**
	 * Depth-first walk using all as the visited set, so cycles end; recursion depth grows with the
	 * length of the include chain.
	 */
	private void collectIncluded(FileNode node, Set<FileNode> all) {
		if (node == null) {
			return;
		}
		Iterator<FileNode> it = node.getChildNodes().iterator();

		while (it.hasNext()) {
			FileNode child = it.next();
			if (!all.contains(child)) {
				all.add(child);
				collectIncluded(child, all);
			}
		}
	}

	/**
	 * Like getDependencies but walks back-references, giving every file that directly or
	 * indirectly includes this one.
	 */
	public Collection<PHPFileData> getDependents(PHPFileData file) {
		try {
			lock.acquire();
			Set<FileNode> all = new HashSet<FileNode>();
			FileNode fileNode = getNode(file);
			collectIncluding(fileNode, all);
			List<PHPFileData> allFileData = new ArrayList<PHPFileData>();
			allFileData.add(file);
			Iterator<FileNode> it = all.iterator();
			while (it.hasNext()) {
				FileNode fn = it.next();
				allFileData.add(fn.getFileData());
			}
			return Collections.unmodifiableCollection(allFileData);
		} finally {
			lock.release();
		}
	}

	private void collectIncluding(FileNode node, Set<FileNode> all) {
		if (node == null) {
			return;
		}

		Iterator<FileNode> it = node.getRelatedNodes().iterator();

		while (it.hasNext()) {
			FileNode included = it.next();
			if (!all.contains(included)) {
				all.add(included);
				collectIncluding(included, all);
			}
		}
	}

	public IIncludesMapper getIncludesMapper() {
		return includesMapper;
	}

	/**
	 * Matches only paths in the form FileNetworkUtils.getFilePath produces, since those are the
	 * map keys.
	 */
	public boolean hasFile(IPath resourcePath) {
		try {
			lock.acquire();
			return nodes.containsKey(resourcePath);
		} finally {
			lock.release();
		}
	}

	/**
	 * Returns the same BucketMap instance the network keeps updating.
	 */
	public BucketMap getIncluderMap() {
		return includers;
	}

	/**
	 * Both values are cast to IIncludePathEntry arrays. Entries only in the new value have their
	 * user model found, remembered, listened to and its files added; entries only in the old value
	 * have their remembered model unhooked and its files removed by path.
	 */
	public void notifyOptionChanged(Object oldValue, Object newValue) {
		try {
			lock.acquire();
			List<IIncludePathEntry> old = Arrays.asList((IIncludePathEntry[]) oldValue);
			List<IIncludePathEntry> curr = Arrays
					.asList((IIncludePathEntry[]) newValue);
			Iterator<IIncludePathEntry> it = curr.iterator();
			while (it.hasNext()) {
				IIncludePathEntry incPathEntry = it.next();
				if (!old.contains(incPathEntry)
						&& phpModel instanceof PHPProjectModel) {
					PHPProjectModel projectModel = (PHPProjectModel) phpModel;
					PHPUserModel usModel = PHPIncludePathModelManager
							.getUserModelForIncludeEntry(incPathEntry,
									projectModel);

					// An entry without a user model is neither remembered nor listened to, so its
					// later removal finds nothing to do.
					if (usModel != null) {
						userModels.put(incPathEntry, usModel);
						usModel.addModelListener(this);
						CodeData[] cds = usModel.getFileDatas();
						for (CodeData cd : cds) {
							addFile((PHPFileData) cd);
						}
					}
				}
			}
			Iterator<IIncludePathEntry> olds = old.iterator();
			while (olds.hasNext()) {
				IIncludePathEntry incPathEntry = olds.next();
				if (!curr.contains(incPathEntry)
						&& phpModel instanceof PHPProjectModel) {
					PHPUserModel usModel = (PHPUserModel) userModels
							.get(incPathEntry);
					if (usModel != null) {
						usModel.removeModelListener(this);
						CodeData[] cds = usModel.getFileDatas();
						for (CodeData cd : cds) {
							// Files go through removeFileAt by a path built from the code data
							// name, so their nodes leave the map entirely.
							removeFileAt(FileNetworkUtils.toPath(cd.getName()));
						}
					}
				}
			}
		} finally {
			lock.release();
		}
	}

	public void dataCleared() {
	}

	/**
	 * Files of this project are added only when the structured model manager already holds a model
	 * for them, and the read reference is released at once; files of other projects skip that
	 * check.
	 */
	public void fileDataAdded(PHPFileData fileData) {
		IResource resource = PHPModelUtil.getResource(fileData);
		if (resource == null || isIgnored(resource)) {
			return;
		}

		if (resource != null
				&& resource.getProject() == ((PHPProjectModel) phpModel)
						.getProject()) {
			IStructuredModel model = StructuredModelManager.getModelManager()
					.getExistingModelForRead((IFile) resource);
			if (model == null) {
				return;
			}
			model.releaseFromRead();
		}

		// Checked after the lookups, so a network disposed meanwhile ignores the file.
		if (closed) {
			return;
		}
		addFile(fileData);
	}

	/**
	 * A resource counts as ignored when EnableFileNetworkHandler reports the network disabled for
	 * it.
	 */
	private boolean isIgnored(IResource resource) {
		return !EnableFileNetworkHandler.isEnabled(resource);
	}

	/**
	 * Changes go to removeFile, which reinitialises the existing node; files the network does not
	 * hold are ignored there.
	 */
	public void fileDataChanged(PHPFileData fileData) {
		if (closed) {
			return;
		}
		IResource resource = PHPModelUtil.getResource(fileData);
		if (resource == null || isIgnored(resource)) {
			return;
		}
		removeFile(fileData);
	}

	public void fileDataRemoved(PHPFileData fileData) {
		if (closed) {
			return;
		}
		IResource resource = PHPModelUtil.getResource(fileData);
		if (resource == null || isIgnored(resource)) {
			return;
		}
		// hasFile keeps files that were never added from reaching removeFileAt.
		IPath path = FileNetworkUtils.getFilePath(fileData);
		if (hasFile(path)) {
			removeFileAt(path);
		}
	}

	/**
	 * Resource-level notifications need no handling; the network follows the file-data callbacks
	 * instead.
	 */
	public void fileAdded(IFile file) {
	}

	public void fileRemoved(IFile file) {
	}

	public void fileChanged(IFile file, IDocument document) {
	}

	/**
	 * closed is set before the lock is taken so callbacks in flight stop adding files; listeners
	 * are removed under the lock, then clear disposes every node.
	 */
	public void dispose() {
		closed = true;
		try {
			lock.acquire();
			if (this.phpModel instanceof PHPProjectModel) {
				PHPProjectModel projectModel = (PHPProjectModel) this.phpModel;
				((PHPProjectModel) this.phpModel)
						.removeProjectModelListener(this);

				PHPUserModel userModel = projectModel.getPHPUserModel();
				if (userModel != null) {
					userModel.removeModelListener(this);
				}
			}
		} finally {
			lock.release();
		}
		clear();
	}
}
