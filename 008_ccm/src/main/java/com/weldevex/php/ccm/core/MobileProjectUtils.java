package com.weldevex.php.ccm.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;

/**
 * Helpers of mobile and native projects: their XML files, natures, and the link from a native
 * project to the mobile project it is made from.
 */
public class MobileProjectUtils {

	/**
	 * The project preference, written when a native project is created, that names its mobile
	 * project.
	 */
	private static final String MOBILE_PROJECT_KEY = "mobileProject"; //$NON-NLS-1$

	public static Document readXML(IFile file) throws CoreException {
		try (InputStream in = file.getContents()) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			// A CoreException from getContents() passes through unchanged; parse and I/O failures
			// are wrapped with the file's path.
			if (e instanceof CoreException) {
				throw (CoreException) e;
			}
			throw new CoreException(new Status(IStatus.ERROR, MobileCore.PLUGIN_ID, file.getFullPath() + ": " //$NON-NLS-1$
					+ e.getMessage(), e));
		}
	}

	/**
	 * Writes the document as UTF-8 to the file at the given location.
	 */
	public static void writeXML(String osPath, Document document) throws CoreException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			document.setXmlStandalone(true);
			// Written through java.io, so the workspace sees the change only after a refresh.
			transformer.transform(new DOMSource(document), new StreamResult(new File(osPath)));
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, MobileCore.PLUGIN_ID, osPath + ": " + e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	/**
	 * Extracts the archive into the folder, keeping its folder structure.
	 */
	public static void unzip(File zip, File dir) throws IOException {
		try (ZipFile file = new ZipFile(zip)) {
			Enumeration<? extends ZipEntry> entries = file.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dir, entry.getName());
				// An entry that resolves outside dir, such as "../x", stops the extraction with an
				// IOException; entries already written stay.
				if (!target.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath())) {
					throw new IOException("Entry is outside of the target folder: " + entry.getName()); //$NON-NLS-1$
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parent folders are made as needed, since an archive need not list a file's
					// folder before the file.
					target.getParentFile().mkdirs();
					try (InputStream in = file.getInputStream(entry)) {
						// Files.copy does not replace: a file already at the target makes the
						// extraction fail.
						Files.copy(in, target.toPath());
					}
				}
			}
		}
	}

	/**
	 * Adds the nature to the project unless it has it already.
	 */
	public static void addNatureToProject(IProject project, String natureId, IProgressMonitor monitor)
			throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		// When the nature is already there, the description is not written again.
		if (!Arrays.asList(natures).contains(natureId)) {
			// The nature goes last: {a, b} plus c gives {a, b, c}.
			String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
			newNatures[natures.length] = natureId;
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
		}
	}

	/**
	 * The mobile project that a native project is made from, or null when the project names
	 * none.
	 */
	public static IProject getMobileProject(IProject project) {
		// The name is read from the project-scope preferences of the core plug-in.
		String name = new ProjectScope(project).getNode(MobileCore.PLUGIN_ID).get(MOBILE_PROJECT_KEY, null);
		// A handle only: the named project may not exist or may be closed.
		return name != null ? ResourcesPlugin.getWorkspace().getRoot().getProject(name) : null;
	}
}
