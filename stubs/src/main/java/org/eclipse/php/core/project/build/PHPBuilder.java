/*
 * Stand-in for the PHP builder of PDT core (org.eclipse.php.core), which no registry serves: it brings
 * a PHP project's model up to date with the changed PHP files, then runs the builder extensions
 * registered at org.eclipse.php.core.phpBuilderExtensions, the script builders registered at
 * org.eclipse.dltk.core.builder and the build participants of the factories registered at
 * org.eclipse.dltk.core.buildParticipant for a nature of the project, on the changed PHP files. No PHP is
 * compiled or validated here.
 */
package org.eclipse.php.core.project.build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.utils.TextUtils;
import org.eclipse.dltk.compiler.problem.IProblemReporter;
import org.eclipse.dltk.core.builder.IBuildChange;
import org.eclipse.dltk.core.builder.IBuildContext;
import org.eclipse.dltk.core.builder.IBuildParticipant;
import org.eclipse.dltk.core.builder.IBuildParticipantFactory;
import org.eclipse.dltk.core.builder.ISourceLineTracker;
import org.eclipse.dltk.core.builder.IScriptBuilder;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;

public class PHPBuilder extends IncrementalProjectBuilder {

	public static final String BUILDER_ID = "org.eclipse.php.core.phpBuilder"; //$NON-NLS-1$
	private static final String EXTENSIONS = "org.eclipse.php.core.phpBuilderExtensions"; //$NON-NLS-1$

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		PHPProjectModel model = PHPWorkspaceModelManager.getInstance().getModelForProject(project);
		IResourceDelta delta = kind == FULL_BUILD ? null : getDelta(project);
		if (model != null) {
			if (delta == null) {
				project.accept(resource -> update(model, resource, false));
			} else {
				delta.accept(d -> update(model, d.getResource(), d.getKind() == IResourceDelta.REMOVED));
			}
		}
		for (IPHPBuilderExtension extension : extensions()) {
			extension.build(project, delta, kind, args, monitor);
		}
		List<ISourceModule> changed = new ArrayList<ISourceModule>();
		IResourceVisitor collect = resource -> {
			if (resource.getType() == IResource.FILE && resource.exists() && PHPModelUtil.isPhpFile((IFile) resource)) {
				changed.add(DLTKCore.createSourceModuleFrom((IFile) resource));
			}
			return true;
		};
		if (delta == null) {
			project.accept(collect);
		} else {
			delta.accept(d -> collect.visit(d.getResource()));
		}
		runScriptBuilders(project, changed, monitor);
		runBuildParticipants(project, changed, kind == FULL_BUILD ? IBuildContext.FULL_BUILD : IBuildContext.INCREMENTAL_BUILD);
		return null;
	}

	/**
	 * Runs the participants that the factories registered for a nature of the project make, each on
	 * every changed module; the problems they report are problem markers of the module's file.
	 */
	private static void runBuildParticipants(IProject project, List<ISourceModule> modules, int type)
			throws CoreException {
		IScriptProject scriptProject = DLTKCore.create(project);
		List<IBuildParticipant> participants = new ArrayList<IBuildParticipant>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.dltk.core.buildParticipant")) { //$NON-NLS-1$
			if (project.hasNature(element.getAttribute("nature"))) { //$NON-NLS-1$
				IBuildParticipant participant = ((IBuildParticipantFactory) element.createExecutableExtension("class")) //$NON-NLS-1$
						.createBuildParticipant(scriptProject);
				if (participant != null) {
					participants.add(participant);
				}
			}
		}
		for (ISourceModule module : modules) {
			IFile file = (IFile) module.getResource();
			file.deleteMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
			ISourceLineTracker lines = TextUtils.createLineTracker(module.getSource());
			IBuildContext context = new IBuildContext() {
				// Always null here, while DLTK's build context returns the attributes that earlier
				// participants set.
				public Object get(String attribute) {
					return null;
				}

				public IProblemReporter getProblemReporter() {
					return problem -> {
						try {
							IMarker marker = file.createMarker(IMarker.PROBLEM);
							marker.setAttribute(IMarker.MESSAGE, problem.getMessage());
							marker.setAttribute(IMarker.LINE_NUMBER, problem.getSourceLineNumber());
							marker.setAttribute(IMarker.SEVERITY, problem.getSeverity() == null ? IMarker.SEVERITY_WARNING
									: problem.getSeverity().value);
						} catch (CoreException e) {
							PHPCorePlugin.log(e);
						}
					};
				}

				public ISourceLineTracker getLineTracker() {
					return lines;
				}

				public int getBuildType() {
					return type;
				}

				public ISourceModule getSourceModule() {
					return module;
				}

				public IFile getFile() {
					return file;
				}
			};
			for (IBuildParticipant participant : participants) {
				participant.build(context);
			}
		}
	}

	/** Runs the script builders registered for a nature of the project on the changed modules. */
	private static void runScriptBuilders(IProject project, List<ISourceModule> modules, IProgressMonitor monitor)
			throws CoreException {
		IScriptProject scriptProject = DLTKCore.create(project);
		IBuildChange change = new IBuildChange() {
			public IScriptProject getScriptProject() {
				return scriptProject;
			}

			public List<ISourceModule> getSourceModules(int options) {
				return modules;
			}
		};
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.dltk.core.builder")) { //$NON-NLS-1$
			if (project.hasNature(element.getAttribute("nature"))) { //$NON-NLS-1$
				IScriptBuilder builder = (IScriptBuilder) element.createExecutableExtension("class"); //$NON-NLS-1$
				if (builder.initialize(scriptProject)) {
					builder.prepare(change, null, monitor);
					builder.build(change, null, monitor);
					builder.endBuild(scriptProject, null, monitor);
				}
			}
		}
	}

	private static boolean update(PHPProjectModel model, IResource resource, boolean removed) throws CoreException {
		if (resource.getType() == IResource.FILE && PHPModelUtil.isPhpFile((IFile) resource)) {
			if (removed) {
				model.fileRemoved((IFile) resource);
			} else {
				model.fileChanged((IFile) resource);
			}
		}
		return true;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		for (IPHPBuilderExtension extension : extensions()) {
			extension.clean(getProject(), monitor);
		}
	}

	@Override
	protected void startupOnInitialize() {
		for (IPHPBuilderExtension extension : extensions()) {
			extension.startupOnInitialize(this);
		}
	}

	/** The enabled builder extensions. */
	private static List<IPHPBuilderExtension> extensions() {
		List<IPHPBuilderExtension> result = new ArrayList<IPHPBuilderExtension>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSIONS)) {
			try {
				IPHPBuilderExtension extension = (IPHPBuilderExtension) element.createExecutableExtension("class"); //$NON-NLS-1$
				if (extension.isEnabled()) {
					result.add(extension);
				}
			} catch (CoreException e) {
				PHPCorePlugin.log(e);
			}
		}
		return result;
	}
}
