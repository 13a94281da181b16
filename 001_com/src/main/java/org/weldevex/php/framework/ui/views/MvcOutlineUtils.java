/*
 * Classifies workspace resources as MVC models, views or controllers by their path and contents. A
 * model is any accessible file with a project-relative path segment containing "model". A view is
 * an accessible file whose extension is phtml in any letter case. A controller needs a path
 * segment containing "controller" plus a method whose name ends with "action". MvcModelFilter and
 * MvcViewFilter delegate to these static checks one resource at a time.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;

/**
 * Utility class providing filters for MVC composition.
 * 
 */
public class MvcOutlineUtils {

	private static final String ACTION = "action";

	public static final String CONTROLLER = "controller";
	public static final String MODEL = "model";
	
	public static final String DB_TABLE_ABSTRACT = "Zend_Db_Table_Abstract";
	public static final String CONTROLLER_ACTION = "Zend_Controller_Action";
	public static final String PHTML = "PHTML";

	/**
	 * Example: application/models/User.php matches through the segment "models"; folders never
	 * match.
	 */
	public static boolean isModel(IResource resource) {
		return hasSegmentContaining(resource, MODEL);
	} 
	
	/**
	 * The path test runs first, so the source is only read for files whose path already matches.
	 */
	public static boolean isController(IResource resource) {
		if (hasSegmentContaining(resource, CONTROLLER)) {
			return hasActionMethod(resource);
		} else {
			return false;
		}
	}
	
	public static boolean isView(IResource resource){		
		if (resource != null && resource.isAccessible() && (resource instanceof IFile) && resource.getFileExtension() != null &&
				resource.getFileExtension().equalsIgnoreCase(PHTML)){
			return true;
		}
		return false;
	}

	private static boolean hasSegmentContaining(IResource resource, String string) {
		if (!resource.isAccessible()){
			return false;
		}
		// The segments include the file name, so UserModel.php lowers to usermodel.php and matches
		// even outside a models folder.
		if (resource.getType() == IResource.FILE) {	
			IPath path = resource.getProjectRelativePath();
			for (String segment : path.segments()) {
				if (segment.toLowerCase().contains(string)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean hasActionMethod(IResource resource){
		if (!resource.isAccessible()){
			return false;
		}
		if (resource.getType() == IResource.FILE) {	
			try {
				// A resource that does not map to a source module leaves types null and yields
				// false.
				IModelElement me = DLTKCore.create(resource);
				IType[] types = null;
				if (me instanceof ISourceModule){
					ISourceModule sm = (ISourceModule) me;
					types = sm.getTypes();
				}
				if (types != null){
					for (IType type : types) {					
						try {
							IMethod[] methods = type.getMethods(); 
							for (IMethod iMethod : methods) {
								// Case-insensitive suffix test: indexAction lowers to indexaction
								// and matches.
								if (iMethod.getElementName().toLowerCase().endsWith(ACTION)){
									return true;
								}
							}
							// only the first type whose methods could be read is checked
							return false;
						} catch (ModelException e) {
							// A type whose methods cannot be read is skipped and the next type is
							// tried.
							e.printStackTrace();
						}
					}
				} 
			} catch (ModelException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
