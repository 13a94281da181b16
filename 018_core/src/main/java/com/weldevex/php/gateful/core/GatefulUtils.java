/*
 * Helpers that set up a gateway project and update its deployment files. createProjectStructure
 * copies a template from the plug-in into the project and replaces the <app_name> token with the
 * project name. The other methods edit the project's deployment mapping model or deployment
 * descriptor: they add the files of library containers as include mappings, add a post-activation
 * script, or declare a minimum framework version dependency. Each method opens its model, changes
 * it and saves it; the checked exceptions they catch are logged, not rethrown.
 */
package com.weldevex.php.gateful.core;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.environment.EnvironmentPathUtils;
import org.weldevex.php.framework.internal.model.EntriesNotFound;
import org.weldevex.php.framework.internal.model.FileUtils;
import org.weldevex.php.zendserver.deployment.core.descriptor.DeploymentDescriptorFactory;
import org.weldevex.php.zendserver.deployment.core.descriptor.DeploymentDescriptorPackage;
import org.weldevex.php.zendserver.deployment.core.descriptor.DescriptorContainerManager;
import org.weldevex.php.zendserver.deployment.core.descriptor.IDeploymentDescriptor;
import org.weldevex.php.zendserver.deployment.core.descriptor.IDescriptorContainer;
import org.weldevex.php.zendserver.deployment.core.descriptor.IZendFramework2Dependency;
import org.weldevex.php.zendserver.deployment.core.internal.descriptor.Feature;
import org.weldevex.sdklib.mapping.IMappingEntry;
import org.weldevex.sdklib.mapping.IMappingModel;
import org.weldevex.sdklib.mapping.MappingModelFactory;

public class GatefulUtils {

	public static String TEMPLATES_ROOT = "resources/templates/";
	public static String CONFIG_FILE = "gateway.xml";

	public static void createProjectStructure(IProject project, String template, IProgressMonitor monitor) {
		
		// The key is the token replaced during extraction; for a project named shop, "<app_name>"
		// becomes "shop".
		Map<String, String> renamesMap = new HashMap<>();
		renamesMap.put("<app_name>", project.getName());
		
		try {
			// The template folder is TEMPLATES_ROOT plus the template name, so
			// "resources/templates/" plus "basic" gives "resources/templates/basic".
			FileUtils.extractToProject(GatefulPlugin.PLUGIN_ID, TEMPLATES_ROOT.concat(template), project, renamesMap, monitor);
		} catch (CoreException e) {
			GatefulPlugin.log(e);
		} catch (IOException e) {
			GatefulPlugin.log(e);
		} catch (EntriesNotFound e) {
			GatefulPlugin.log(e);
		}
	}
		
	
	/**
	 * Walks the raw buildpath. For each container entry other than the two skipped IDs, it lists
	 * the direct children of each library folder the container resolves to and maps each child
	 * into the "library" include set. The model is stored once at the end.
	 */
	public static void addLibrariesToDeploymentDescriptior(IProject project) {
		IScriptProject scriptProject = DLTKCore.create(project);
		IMappingModel model = MappingModelFactory.createDefaultModel(project.getLocation().toFile());

		try {
			// Only container entries are considered; any other kind of raw buildpath entry is
			// ignored.
			for (IBuildpathEntry bPath : scriptProject.getRawBuildpath()) {
				if (bPath.getEntryKind() == IBuildpathEntry.BPE_CONTAINER) {
					if (bPath.getPath().toString().equals("org.eclipse.php.core.LANGUAGE")) {
						continue;
					} else if (bPath.getPath().toString().equals("org.weldevex.php.framework.v2.CONTAINER")) {
						continue;
					}
					IBuildpathContainer buildpathContainer = DLTKCore.getBuildpathContainer(bPath.getPath(),
							scriptProject);
					final IBuildpathEntry[] buildpathEntries = buildpathContainer.getBuildpathEntries();
					if (buildpathEntries != null) {
						for (IBuildpathEntry iBuildpathEntry : buildpathEntries) {
							// Container entries carry environment-qualified paths, so they are
							// turned back into local file system paths before listing.
							IPath localPath = EnvironmentPathUtils.getLocalPath(iBuildpathEntry.getPath());
							File library = localPath.toFile();
							File[] children = library.listFiles();
							// listFiles returns null when the path is not a readable directory,
							// and that entry is then skipped.
							if (children != null) {
								String workspacePath = ResourcesPlugin.getWorkspace().getRoot().getRawLocation().toPortableString();
								for (File file : children) {
									// Paths inside the workspace are made portable: with the
									// workspace at /ws, /ws/lib/Gateway becomes
									// ${workspace_loc}/lib/Gateway.
									String childPath = new Path(file.getAbsolutePath()).toPortableString().replace(workspacePath, "${workspace_loc}");
									// The mapped value is the portable child path prefixed with
									// "lib;", and nested files are not listed separately.
									model.addMapping("library", IMappingEntry.Type.INCLUDE, "lib;" + childPath, false);
								}
							}
						}
					}
				}
			}
			// The model is written only after every container is processed, so a ModelException
			// while reading the buildpath leaves nothing stored.
			model.store();
		} catch (ModelException e) {
			GatefulPlugin.log(e);
		} catch (IOException e) {
			GatefulPlugin.log(e);
		}
	}

	public static void addDeploymentScriptToDeploymentDescriptior(IProject project) {
		// Nothing changes unless scripts/post_activate.php exists in the project.
		boolean haveScript = project.getFolder("scripts").getFile("post_activate.php").exists();
		if (!haveScript) return;
		IMappingModel model = MappingModelFactory.createDefaultModel(project.getLocation().toFile());
		model.addMapping("scriptsdir", IMappingEntry.Type.INCLUDE, "scripts/post_activate.php", false);
		try {
			model.store();
		} catch (IOException e) {
			GatefulPlugin.log(e);
		}
		
		// After the mapping is stored, the descriptor is opened separately and its scripts root is
		// set to the same folder the mapping uses.
		IDescriptorContainer descContainer = DescriptorContainerManager.getService().openDescriptorContainer(project);
		IDeploymentDescriptor descModel = descContainer.getDescriptorModel();
		descModel.setScriptsRoot("scripts");
		descContainer.save();
	}

	public static void addZF2_1DependencyDeploymentDescriptior(IProject project) {
		IDescriptorContainer descContainer = DescriptorContainerManager.getService().openDescriptorContainer(project);
		IDeploymentDescriptor descModel = descContainer.getDescriptorModel();
		// The dependency element is created from the package constant and cast; its feature,
		// looked up from the element, is passed along with it when adding to the descriptor.
		IZendFramework2Dependency dep = (IZendFramework2Dependency) DeploymentDescriptorFactory.createModelElement(DeploymentDescriptorPackage.DEPENDENCIES_ZENDFRAMEWORK2);
		// Declares version 2.1.0 as the minimum.
		dep.setMin("2.1.0");
		Feature feature = DeploymentDescriptorFactory.getFeature(dep);
		descModel.add(feature, dep);
		
		descContainer.save();
	}
	
}
