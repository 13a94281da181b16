/*
 * Sets up a project from a bundled template and wires its post-activation script into deployment
 * configuration. createProjectStructure copies the template from the plugin into the project,
 * renames the shipped _.gitignore, and excludes test paths for Composer projects, logging rather
 * than throwing on failure. addDeploymentScriptToDeploymentDescriptior acts only when
 * scripts/post_activate.php exists in the project, such as after a template that ships it has been
 * extracted.
 */
package com.weldevex.php.apigility.core;

import com.weldevex.php.apigility.internal.core.ApigilityCore;
import com.weldevex.php.composer.core.ComposerService;

import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.weldevex.php.framework.internal.model.FileUtils;
import org.weldevex.php.zendserver.deployment.core.descriptor.DescriptorContainerManager;
import org.weldevex.php.zendserver.deployment.core.descriptor.IDeploymentDescriptor;
import org.weldevex.php.zendserver.deployment.core.descriptor.IDescriptorContainer;
import org.weldevex.sdklib.mapping.IMappingEntry;
import org.weldevex.sdklib.mapping.IMappingModel;
import org.weldevex.sdklib.mapping.MappingModelFactory;

public class TemplateUtils {

	/**
	 * The template name is appended directly, so template "x" resolves to "resources/templates/x".
	 */
	private static final String TEMPLATES_ROOT = "resources/templates/";
	private static final String SCRIPTS = "scripts";
	private static final String POST_ACTIVATE = "scripts/post_activate.php";
	private static final String GITIGNORE = ".gitignore";

	/**
	 * Extracts template to project.
	 * 
	 * @param project
	 * 
	 * @param template name of specific template in resources/templates directory
	 * 
	 * @param monitor
	 * 
	 */
	public static void createProjectStructure(final IProject project,
			final String template, IProgressMonitor monitor) {

		try {

			FileUtils
					.extractToProject("com.weldevex.php.apigility.core", TEMPLATES_ROOT
							+ template, project, null, monitor);

			/*
			 * The template ships '_.gitignore', which is renamed to
			 * '.gitignore' here.
			 */
			project.getFile("_" + GITIGNORE).move(project.getFile(GITIGNORE).getFullPath(), true, monitor);
			
			// Reached only if extraction and the rename succeeded, since any exception jumps to
			// the log.
			if(ComposerService.isComposerProject(project)) {
				
				ComposerService.excludeTestPaths(project);
				
			}
			
		} catch (Exception e) {
			// Failures are swallowed here, so callers get no signal that the project structure is
			// incomplete.
			ApigilityCore.log(e);
		}
	}
	
	/**
	 * Creates mapping model and adds 'scripts' directory to deployment
	 * descriptor.
	 * 
	 * @param project
	 * 
	 */
	
	public static void addDeploymentScriptToDeploymentDescriptior(
			final IProject project) {
		
		// Without the post-activation script, neither the mapping nor the descriptor is touched.
		if (!project.getFile(POST_ACTIVATE).exists()) {
			return;
		}
		
		IMappingModel model = MappingModelFactory
				.createDefaultModel(project.getLocation().toFile());
		model.addMapping("scriptsdir", IMappingEntry.Type.INCLUDE, POST_ACTIVATE, false);
		
		try {
			
			model.store();
			
		} catch (IOException e1) {
			// A failed store is only logged, and the descriptor update below still runs.
			ApigilityCore.log(e1);
		}
		
		IDescriptorContainer descContainer = DescriptorContainerManager
				.getService().openDescriptorContainer(project);
		IDeploymentDescriptor descModel = descContainer.getDescriptorModel();
		// Points the descriptor at the folder holding post_activate.php.
		descModel.setScriptsRoot(SCRIPTS);
		descContainer.save();
		
	}

}
