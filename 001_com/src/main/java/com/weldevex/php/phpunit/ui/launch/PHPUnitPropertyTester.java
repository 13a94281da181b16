/*
 * Decides whether a selection can be offered for a PHPUnit launch by answering the "testablePHP"
 * property. test passes when either the testable check or the single-XML-file check accepts the
 * object. The testable check reads the shared static PHPUnitLaunchConfigurationTab.flag on every
 * call, so its result can change with that field.
 */
package com.weldevex.php.phpunit.ui.launch;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.ui.IFileEditorInput;

/**
 * Check if given selection (List of selected elements) can be run as
 * PHPUnit test/test case/test case class or not.
 * 
 */
public class PHPUnitPropertyTester extends PropertyTester {

	private static final String TESTABLE_PHP = "testablePHP"; //$NON-NLS-1$

	public boolean test(Object object, String property, Object[] arg2, Object arg3) {

		if (TESTABLE_PHP.equals(property)) {

			if (isTestableSelection(object)) {
				return true;
			}
			// Reached only when the testable check fails, so a lone XML file still qualifies, for
			// example a phpunit.xml selected in a non-PHP project.
			if (isXmlFileSelection(object)) {
				return true;
			}
		}
		return false;
	}

	private boolean isXmlFileSelection(Object object) {

		if (object instanceof List) {
			List<?> list = ((List<?>) object);
			// Only a one-element list can qualify; two selected XML files give false.
			if (list.size() == 1) {
				Object value = list.get(0);
				IFile file = null;
				if (value instanceof IFileEditorInput) {
					file = ((IFileEditorInput) value).getFile();
				} else if (value instanceof IFile) {
					file = (IFile) value;
				}
				// check if this file is xml
				return file != null && "xml".equalsIgnoreCase(file.getFileExtension()); //$NON-NLS-1$
			}
		}
		return false;
	}

	private boolean isTestableSelection(Object object) {
		boolean flag = PHPUnitLaunchConfigurationTab.flag;
		if (object instanceof List) {
			// hasNext is checked only while flag1 is set. That is true at the start when the tab
			// flag is false, and again after each IModelElement.
			boolean flag1 = !flag;
			List list = (List) object;
			Iterator iterator = list.iterator();
			while (true) {
				if (flag1) {
					if (!iterator.hasNext()) {
						return true;
					}
					flag1 = false;
				}
				Object value = iterator.next();
				// Model elements are accepted and skipped. For a list holding one IModelElement
				// and then an IFile, the IFile decides the result through its project.
				if (value instanceof IModelElement) {
					flag1 = true;
					continue;
				}

				if (value instanceof IFileEditorInput) {
					IFile file = ((IFileEditorInput) value).getFile();
					return PHPToolkitUtil.isPhpFile(file);
				}
				if (value instanceof IResource) {
					IProject project = ((IResource) value).getProject();
					try {
						return PHPToolkitUtil.isPhpProject(project);
					} catch (CoreException e) {
						PHPCorePlugin.log(e);
						return false;
					}
				}
				// The first element that is not a model element decides the result, and any later
				// elements are never examined.
				return false;
			}
		}
		// Objects that are not lists are treated as testable.
		return true;
	}
}
