/*
 * Builds the children of one MVC group node (models, views or controllers) for a script project.
 * getChildren picks the filter that matches the group. collectElements then walks the whole
 * project resource tree inside a Job and waits for it to finish. View files are added as PHP
 * source modules, while model and controller files add the types they declare. Each group constant
 * carries the icon and label for its node. Two instances are equal when their group and project
 * match, whatever they have collected.
 */
package org.weldevex.php.framework.ui.views;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.swt.graphics.Image;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Groups of elements corresponding to the MVC composition.
 * 
 */
public class MvcOutlineGroups {

	public IScriptProject getScriptProject() {
		return scriptProject;
	}

	/**
	 * Kind of group node; each constant pairs an icon from MVCContentProvider with its lower-case
	 * label.
	 */
	enum Groups {
		GROUP_MODELS(MVCContentProvider.MODEL_ICON, "model"), GROUP_VIEWS(MVCContentProvider.VIEW_ICON, "view"), GROUP_CONTROLLERS(MVCContentProvider.CONTROLLER_ICON, "controller");

		private final Image icon;
		private final String text;

		Groups(Image icon, String text) {
			this.icon = icon;
			this.text = text;
		}

		public Image getImage() {
			return icon;
		}

		public String getText() {
			return text;
		}

	}

	private final Groups groups;
	private IScriptProject scriptProject;
	private final List<IType> types;
	/**
	 * Kept sorted by the comparator set in the constructor; getChildren returns it only when no
	 * project is set.
	 */
	private final TreeSet<IModelElement> elements;

	protected static final Object[] EMPTY_ELEMENTS = new Object[] {};

	/**
	 * Shared state flag of the MVC view; some branches of its content provider are taken only while it
	 * is non-zero.
	 */
	static int FLAG;
	
	MvcOutlineGroups(IScriptProject scriptProject, Groups groups) {
		this.scriptProject = scriptProject;
		this.groups = groups;
		this.types = new ArrayList<IType>();
		// Elements with different names are ordered by their OS path string; elements with the
		// same name compare equal, so the set keeps only the first one added under that name.
		this.elements = new TreeSet<IModelElement>(new Comparator<IModelElement>() {
			public int compare(IModelElement e1, IModelElement e2) {
				if (e1.getElementName().compareTo(e2.getElementName()) != 0){
					return e1.getPath().toOSString().compareTo(e2.getPath().toOSString());
				}
				return 0;
			}
		}); 
	}

	public Groups getGroups() {
		return groups;
	}

	/**
	 * When the project resource exists and is accessible, the group's filter runs over the whole
	 * project and a new array is built on every call. An inaccessible or missing resource gives
	 * the provider's placeholder children instead.
	 */
	protected Object[] getChildren() {
		if (scriptProject != null){			
			IResource resource = scriptProject.getResource();			
			if (resource != null && resource.exists() && resource.isAccessible()){	
				List<IModelElement> list = new ArrayList<IModelElement>();
				IMvcFilter fil = null;
				switch (groups){
				case GROUP_MODELS:
					collectElements(resource, list, new MvcModelFilter());
					break;
				case GROUP_VIEWS:
					collectElements(resource, list, new MvcViewFilter());
					break;
				case GROUP_CONTROLLERS:
					collectElements(resource, list, new MvcControllerFilter());
					break;
				default:
					break;
				}
				return list.toArray();
			}else{
				return MVCContentProvider.PLACEHOLDER_CHILDREN;
			}
		}
		return elements.toArray();
	}

	/**
	 * Schedules the walk as a Job and joins it, so the calling thread blocks until the visitor has
	 * finished adding to list. If the join is interrupted, the interruption is logged and the
	 * method returns at once.
	 */
	private void collectElements(final IResource resource, final List<IModelElement> list, final IMvcFilter filter) {
		Job job = new Job("") {			
			public IStatus run(IProgressMonitor monitor) {				
				try {
					resource.accept(new IResourceVisitor() {
						public boolean visit(IResource resource) throws CoreException {
							// Returning false skips this resource and everything beneath it.
							if (!resource.isAccessible()){
								return false;
							}
							boolean accept = resource.getType() == IResource.FILE && filter.matches(resource);
							if (accept){								
								IFile file = (IFile) resource;
								
								if (PHPToolkitUtil.isPhpFile(file)) {									
									ISourceModule module = DLTKCore.createSourceModuleFrom(file);
									// View files are listed as whole source modules; model and
									// controller files contribute each type from getAllTypes
									// instead.
									if (filter instanceof MvcViewFilter){
										list.add(module);
										return true;
									}
									IType[] typeList = module.getAllTypes();
									for (IType type : typeList) {
										list.add(type);
									}
								}
							}							
							// Returning true keeps the walk descending into folders and moving on
							// to sibling resources.
							return true;
						}
					});
				} catch (CoreException e) {
					// A failed walk is logged and the job still reports OK, so list keeps whatever
					// was added before the failure.
					ZendFrameworkPlugin.logError(e);
				}
				return Status.OK_STATUS;
			}
		};
        job.schedule();
        try {
        	job.join();
		} catch (InterruptedException e) {
		    ZendFrameworkPlugin.logError(e);
		}
	}


	/**
	 * Always true, even when a walk would find nothing.
	 */
	public boolean hasChildren() {
		return true;
	}

	/**
	 * Uses the same two fields as equals, so instances that are equal also hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groups == null) ? 0 : groups.hashCode());
		result = prime * result + ((scriptProject == null) ? 0 : scriptProject.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MvcOutlineGroups other = (MvcOutlineGroups) obj;
		if (groups == null) {
			if (other.groups != null) {
				return false;
			}
		} else if (!groups.equals(other.groups)) {
			return false;
		}
		if (scriptProject == null) {
			if (other.scriptProject != null) {
				return false;
			}
		} else if (!scriptProject.equals(other.scriptProject)) {
			return false;
		}
		return true;
	}

}
