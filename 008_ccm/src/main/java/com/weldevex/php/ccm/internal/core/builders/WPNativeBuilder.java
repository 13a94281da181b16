/*
 * Mirrors the recorded file changes into two XML files at the project root:
 * CordovaSourceDictionary.xml and the project's .csproj. super.build must run first, because it
 * fills the added and removed lists that both updates read. Each file is read, edited as a DOM,
 * written back by its file-system location and refreshed. Every path is converted to backslash
 * form before it is written or compared.
 */
package com.weldevex.php.ccm.internal.core.builders;

import com.weldevex.php.ccm.core.MobileProjectUtils;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WPNativeBuilder extends AbstractNativeBuilder {

	private static final String CSPROJ_EXTENSION = ".csproj"; //$NON-NLS-1$
	private static final String CORDOVA_SOURCE_DICTIONARY = "CordovaSourceDictionary.xml"; //$NON-NLS-1$
	private static final String FILE_PATH_NODE = "FilePath"; //$NON-NLS-1$
	private static final String CONTENT_NODE = "Content"; //$NON-NLS-1$
	private static final String ITEM_GROUP_NODE = "ItemGroup"; //$NON-NLS-1$
	private static final String INCLUDE_ATT = "Include"; //$NON-NLS-1$
	private static final String VALUE_ATT = "Value"; //$NON-NLS-1$

	public WPNativeBuilder() {
		super("www"); //$NON-NLS-1$
	}

	@Override
	protected IProject[] build(int kind, Map<String, String> args,
			IProgressMonitor monitor) throws CoreException {

		// Fills added and removed; both XML updates below depend on them.
		super.build(kind, args, monitor);
		updateSourceDictionary();
		updateCsproj();

		return null;
	}

	/**
	 * The project file is named after the project, so project "App" uses "App.csproj". It is
	 * rewritten on every build, even when neither list has entries.
	 */
	private void updateCsproj() throws CoreException {
		IFile dict = getProject().getFile(
				new Path(getProject().getName() + CSPROJ_EXTENSION));
		Document doc = MobileProjectUtils.readXML(dict);
		Element root = doc.getDocumentElement();

		if (!added.isEmpty()) {
			addContentInclude(root, doc);
		}
		if (!removed.isEmpty()) {
			removeContentInclude(root, doc);
		}

		MobileProjectUtils.writeXML(dict.getLocation().toOSString(), doc);
		// The file was written by its OS path rather than through IFile, so a refresh is needed
		// for the workspace to see the new content.
		dict.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}

	/**
	 * Removes Content entries whose attribute value equals a removed path. The child list is read
	 * backwards, as it shrinks when an entry is removed.
	 */
	private void removeContentInclude(Element root, Document doc) {
		NodeList itemGroups = root.getElementsByTagName(ITEM_GROUP_NODE);
		int length = itemGroups.getLength();
		for (int i = 0; i < length; ++i) {
			Node item = itemGroups.item(i);
			if (item != null) {
				NodeList contentIncludes = item.getChildNodes();
				int size = contentIncludes.getLength();
				for (int j = size - 1; j >= 0; --j) {
					Node contentItem = contentIncludes.item(j);
					if (contentItem != null
							&& CONTENT_NODE.equals(contentItem.getNodeName())) {
						processRemovedPaths(contentItem);
					}
				}
			}
		}
	}

	/**
	 * Compares every attribute of the Content element, not only Include, with each removed path.
	 * The break leaves only the attribute loop.
	 */
	private void processRemovedPaths(Node contentItem) {
		for (IPath path : removed) {
			NamedNodeMap attributes = contentItem.getAttributes();
			int attSize = attributes.getLength();
			for (int k = 0; k < attSize; ++k) {
				Node att = attributes.item(k);
				if (att != null && getPath(path).equals(att.getNodeValue())) {
					contentItem.getParentNode().removeChild(contentItem);
					break;
				}
			}
		}
	}

	/**
	 * New Content entries go into the first ItemGroup that already holds a Content child. When
	 * there is none, the added paths are not written to the project file.
	 */
	private void addContentInclude(Element root, Document doc) {
		Node itemGroup = getItemGroup(root);
		if (itemGroup != null) {
			for (IPath path : added) {
				Element filePath = doc.createElement(CONTENT_NODE);
				filePath.setAttribute(INCLUDE_ATT, getPath(path));
				itemGroup.appendChild(filePath);
			}
		}
	}

	/**
	 * Scans ItemGroup elements in document order and returns the first one with a direct Content
	 * child, or null if none has one.
	 */
	private Node getItemGroup(Element root) {
		NodeList itemGroups = root.getElementsByTagName(ITEM_GROUP_NODE);
		int length = itemGroups.getLength();
		for (int i = 0; i < length; ++i) {
			Node item = itemGroups.item(i);
			if (item != null) {
				NodeList contentIncludes = item.getChildNodes();
				int size = contentIncludes.getLength();
				for (int j = 0; j < size; ++j) {
					if (CONTENT_NODE.equals(contentIncludes.item(j)
							.getNodeName())) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Entries for removed paths are dropped before FilePath entries for added paths are appended,
	 * all directly under the root element.
	 */
	private void updateSourceDictionary() throws CoreException {
		IFile dict = getProject().getFile(
				new Path(CORDOVA_SOURCE_DICTIONARY));
		Document doc = MobileProjectUtils.readXML(dict);
		Element root = doc.getDocumentElement();
		removeFilePaths(root, doc);
		addFilePaths(root, doc);

		MobileProjectUtils.writeXML(dict.getLocation().toOSString(), doc);
		dict.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}

	/**
	 * Appends one FilePath element per added path, e.g. "www/js/a.js" becomes Value "www\js\a.js".
	 */
	private void addFilePaths(Element root, Document doc) throws CoreException {
		for (IPath path : added) {
			Element filePath = doc.createElement(FILE_PATH_NODE);
			filePath.setAttribute(VALUE_ATT, getPath(path));
			root.appendChild(filePath);
		}
	}

	private void removeFilePaths(Element root, Document doc)
			throws CoreException {
		// Collects FilePath elements from the whole document and compares each Value attribute
		// with every removed path in backslash form.
		NodeList filePaths = doc.getElementsByTagName(FILE_PATH_NODE);
		int length = filePaths.getLength();
		// walk backwards: the node list is live and shrinks on removal
		for (int i = length - 1; i >= 0; --i) {
			Node item = filePaths.item(i);
			if (item != null) {
				NamedNodeMap attributes = item.getAttributes();
				Node att = attributes.getNamedItem(VALUE_ATT);
				String val = att.getNodeValue();
				for (IPath path : removed) {
					if (getPath(path).equals(val)) {
						root.removeChild(item);
						break;
					}
				}
			}
		}
	}

	/**
	 * Converts an IPath to the backslash-separated form stored in both XML files, e.g.
	 * "www/img/logo.png" becomes "www\img\logo.png".
	 */
	private String getPath(IPath path) {
		String pathValue = path.toString();
		return pathValue.replace('/', '\\');
	}

}
