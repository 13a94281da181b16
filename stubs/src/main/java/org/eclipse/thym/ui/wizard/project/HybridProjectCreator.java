/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the creation of a hybrid project:
 * a project with the hybrid nature, the Cordova project folders and a www/config.xml that names
 * the application.
 */
package org.eclipse.thym.ui.wizard.project;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.thym.core.engine.HybridMobileEngine;
import org.eclipse.thym.core.natures.HybridAppNature;

public class HybridProjectCreator {

	/**
	 * Creates the project in the workspace, or at the location; the application's name and id
	 * default to the project's name and "org.example." with it.
	 */
	public IProject createProject(String projectName, URI location, String appName, String appID,
			HybridMobileEngine engine, IProgressMonitor monitor) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(projectName);
		description.setLocationURI(location);
		description.setNatureIds(new String[] { HybridAppNature.NATURE_ID });
		project.create(description, monitor);
		project.open(monitor);
		for (String name : new String[] { "www", "merges", "plugins", "platforms" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			IFolder folder = project.getFolder(name);
			if (!folder.exists()) {
				folder.create(true, true, monitor);
			}
		}
		String name = appName != null ? appName : projectName;
		String id = appID != null ? appID : "org.example." + projectName.replaceAll("\\W", "").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String config = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<widget xmlns=\"http://www.w3.org/ns/widgets\" id=\"" //$NON-NLS-1$
				+ id + "\" version=\"0.0.1\">\n    <name>" + name + "</name>\n    <content src=\"index.html\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "    <access origin=\"*\"/>\n</widget>\n"; //$NON-NLS-1$
		project.getFolder("www").getFile("config.xml").create( //$NON-NLS-1$ //$NON-NLS-2$
				new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), true, monitor);
		return project;
	}
}
