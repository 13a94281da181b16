package com.weldevex.php.ccm.core.builders;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.ProjectData;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.model.IAuthor;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("restriction")
public class WPProjectBuilder extends AbstractProjectBuilder {

	private static final String NATIVE_BUILDER = "com.weldevex.php.ccm.core.WPNativeBuilder"; //$NON-NLS-1$
	private static final String RESOURCES_FOLDER = "resources/projects/wp"; //$NON-NLS-1$

	/**
	 * Placeholder key for the author name; readVariables fills it from getUsername.
	 */
	private static final String AUTHOR = "%AUTHOR%"; //$NON-NLS-1$

	/**
	 * Source of the %PROJECT_NAME% value.
	 */
	private ProjectData data;

	public WPProjectBuilder(IProject project, IProject baseProject,
			ProjectData data, IProgressMonitor monitor) {
		super(RESOURCES_FOLDER, project, baseProject, monitor, MobileCore
				.getDefault().getBundle());
		this.data = data;
	}

	@Override
	public void createContent() throws IOException, CoreException {
		// The dictionary and .csproj files edited below are read from the project, so they must
		// already exist when those steps run.
		super.createContent();
		
		// In override mode the nature, the www copy and both manifest edits are all skipped.
		if (!isOverride()) {
			MobileProjectUtils.addNatureToProject(project, "com.weldevex.php.ccm.core.WPNature", monitor); //$NON-NLS-1$
			
			IFolder wwwFolder = project.getFolder("www"); //$NON-NLS-1$
			if (!wwwFolder.exists())
				wwwFolder.create(true, true, monitor);
			
			// Only the top level is listed here; the manifest helpers walk subfolders themselves.
			IResource[] members = mobileProject.getFolder("www").members(); //$NON-NLS-1$
			
			copyFiles(members, wwwFolder, true);
			addSourceDictionary(members);
			addCsprojEntries(members);
		}
	}

	@Override
	protected String getBuilderId() {
		return NATIVE_BUILDER;
	}

	@Override
	protected void readVariables() {
		super.readVariables();
		variables.put("%PROJECT_NAME%", data.getProjectName()); //$NON-NLS-1$
		variables.put(AUTHOR, getUsername());
	}

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.WINDOWS_PHONE;
	}
	
	/**
	 * Uses the author child of the config model when it has a non-null value. Otherwise it falls
	 * back to the JVM's user.name property, so a config with no author still yields the OS login
	 * name.
	 */
	private String getUsername() {
		String result = null;
		IWidget widget = getModel();
		Object author = widget.getChild(ConfigFeature.AUTHOR);
		if (author != null) {
			result = ((IAuthor) author).getValue();
		}
		result = (result != null) ? result : System.getProperty("user.name"); //$NON-NLS-1$
		return result;
	}
	
	/**
	 * The XML is written through the file system path, so refreshLocal is needed to bring the
	 * workspace resource back in sync with the file on disk.
	 */
	private void addSourceDictionary(IResource[] members) throws CoreException {
		IFile dict = project.getFile(new Path("CordovaSourceDictionary.xml")); //$NON-NLS-1$
		Document doc = MobileProjectUtils.readXML(dict);
		Element root = doc.getDocumentElement();
		addFilePath(root, doc, members);
		MobileProjectUtils.writeXML(dict.getLocation().toOSString(), doc);
		dict.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}
	
	/**
	 * Folders add no entry of their own; they only recurse. Each file adds one FilePath element.
	 * For example, www/js/index.js becomes Value="www\js\index.js".
	 */
	private void addFilePath(Element root, Document doc, IResource[] members) throws CoreException {
		for (IResource member : members) {
			if (member instanceof IContainer) {
				addFilePath(root, doc, ((IContainer)member).members());
			} else {
				Element filePath = doc.createElement("FilePath"); //$NON-NLS-1$
				String val = member.getProjectRelativePath().toOSString();
				// Forces Windows separators whatever the host OS; on Windows the string already
				// uses backslashes, so nothing changes.
				val = val.replace('/', '\\');
				filePath.setAttribute("Value", val); //$NON-NLS-1$
				root.appendChild(filePath);
			}
		}
	}
	
	/**
	 * The .csproj is expected to be named after the project, for example demo.csproj for a project
	 * named demo.
	 */
	private void addCsprojEntries(IResource[] members) throws CoreException {
		IFile dict = project.getFile(new Path(project.getName() + ".csproj")); //$NON-NLS-1$
		Document doc = MobileProjectUtils.readXML(dict);
		Element root = doc.getDocumentElement();
		addContentInclude(root, doc, members);
		MobileProjectUtils.writeXML(dict.getLocation().toOSString(), doc);
		dict.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}
	
	/**
	 * Searches the whole tree, in document order, for the first ItemGroup that has a direct
	 * Content child, and appends every entry to that group. If no such group exists, nothing is
	 * added.
	 */
	private void addContentInclude(Element root, Document doc, IResource[] members) throws CoreException {
		NodeList itemGroups = root.getElementsByTagName("ItemGroup"); //$NON-NLS-1$
		int length = itemGroups.getLength();
		for (int i = 0; i < length; i++) {
			Node item = itemGroups.item(i);
			if (item != null) {
				NodeList contentIncludes = item.getChildNodes();
				int size = contentIncludes.getLength();
				for (int j = 0; j < size; j++) {
					// Whitespace text nodes are also children, but their name is "#text", so they
					// never match.
					if ("Content".equals(contentIncludes.item(j).getNodeName())) { //$NON-NLS-1$
						addContentIncludes(item, doc, members);
						// Stops after the first matching group, so the entries are added exactly
						// once.
						return;
					}
				}
				
			}
		}
	}
	
	/**
	 * Same recursive walk as addFilePath, except that debugdata.json is left out of the project's
	 * Content items wherever it sits.
	 */
	private void addContentIncludes(Node item, Document doc, IResource[] members) throws CoreException {
		for (IResource member : members) {
			if (member instanceof IContainer) {
				addContentIncludes(item, doc, ((IContainer)member).members());
			} else {
				String wpConfig = "debugdata.json"; //$NON-NLS-1$
				if (!member.getName().equals(wpConfig)) {
					Element filePath = doc.createElement("Content"); //$NON-NLS-1$
					String val = member.getProjectRelativePath().toOSString();
					val = val.replace('/', '\\');
					filePath.setAttribute("Include", val); //$NON-NLS-1$
					item.appendChild(filePath);
				}
			}
		}
	}
}
