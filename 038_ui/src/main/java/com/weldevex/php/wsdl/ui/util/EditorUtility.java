/*
 * Opens the source of a PHP element, sending the user to a web service location when the element
 * sits inside a PHPWSClassData. openPhpElement asks findWsClassData for the nearest enclosing
 * service class. With none found, it hands the element to the PHP editor utility. Otherwise the
 * class location is tried in turn as a web URL shown in a browser, a workspace file at that
 * absolute location, a file beside the source file, a member of the source project, and finally a
 * plain file on disk.
 */
package com.weldevex.php.wsdl.ui.util;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.ui.Logger;
import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.internal.filesystem.local.LocalFile;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.containers.LocalFileStorage;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.ui.containers.LocalFileStorageEditorInput;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;

public class EditorUtility {

	/**
	 * When true, findWsClassData tests the starting element outside its loop and then steps to the
	 * container, so a starting PHPFileData does not stop the search; the argument must then be
	 * non-null.
	 */
	public static boolean classFirstLookup = false;
	
	/**
	 * Nothing opens when the enclosing service class has a null or empty location. Editor failures
	 * in the workspace and disk branches are logged, not thrown; only the PHP editor call and the
	 * browser calls can let a PartInitException out.
	 */
	public static void openPhpElement(PHPCodeData elementData) throws PartInitException {
		PHPWSClassData wsClassData = findWsClassData(elementData);
		if(wsClassData == null) {
			org.eclipse.php.internal.ui.util.EditorUtility.openInEditor(elementData);
			return;
		}
		String locationString = wsClassData.getLocation();
		if(locationString != null && !locationString.equals("")) {
			// Any location starting with http, https included, is tried as a URL first; if it
			// fails to parse, the exception is dropped and the file lookups below run on the same
			// string.
			if(locationString.startsWith("http")) {
				try {
					URL locationURL = new URL(locationString);
					IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(14, null, null, null);
					browser.openURL(locationURL);
					return;
				}
				catch (MalformedURLException e1) {			}
			}
			// Try the location as an absolute path, then relative to the source file, then inside its project
			Path absLocationPath = new Path(locationString);
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot wsRoot = workspace.getRoot();
			// getFileForLocation maps a file-system path to a workspace file and returns null when
			// the path lies outside every project.
			IFile locationFile = wsRoot.getFileForLocation(absLocationPath);
			if(locationFile != null && locationFile.exists()) {
				try {
					IDE.openEditor(WSDLUiPlugin.getActivePage(), locationFile);
				}
				catch (PartInitException e) {
					Logger.logError(e);
				}
				return;
			}
			// The source file name is used as a workspace-root-relative path, so its parent
			// container is the folder that relative locations are resolved against.
			String sourceFileName = wsClassData.getUserData().getFileName();
			Path sourceFilePath = new Path(sourceFileName);
			IFile sourceFile = wsRoot.getFile(sourceFilePath);
			IContainer sourceParentContainer = sourceFile.getParent();
			// Example: source /proj/src/a.php with location svc.wsdl gives /proj/src/svc.wsdl.
			IPath relLocationPath = sourceParentContainer.getFullPath().append(absLocationPath);
			locationFile = wsRoot.getFile(relLocationPath);
			if(locationFile != null && locationFile.exists()) {
				try {
					IDE.openEditor(WSDLUiPlugin.getActivePage(), locationFile);
				}
				catch (PartInitException e) {
					Logger.logError(e);
				}
				return;
			}
			IProject sourceFileProject = sourceFile.getProject();
			// Resolves the location against the project root, so with the same example svc.wsdl
			// means /proj/svc.wsdl.
			IFile locationResource = (IFile) sourceFileProject.findMember(absLocationPath);
			if(locationResource != null && locationResource.exists()) {
				try {
					IDE.openEditor(WSDLUiPlugin.getActivePage(), locationResource);
				}
				catch (PartInitException e) {
					Logger.logError(e);
				}
				return;
			}
			// Fall back to opening the file from the local file system
			File locationFileAbs = new File(locationString);
			LocalFileStorage lfs = new LocalFileStorage(locationFileAbs);
			lfs.setProject(sourceFileProject);
			lfs.setIncBaseDirName(locationFileAbs.getParent());
			IStorageEditorInput locationStorage = new LocalFileStorageEditorInput(lfs);
			LocalFile lf = new LocalFile(locationFileAbs);
			IEditorInput inputlf = new FileStoreEditorInput(lf);
			try {
				// Asks the PHP editor utility which editor suits the file-store input, so a file
				// outside the workspace opens without an IFile.
				String id = org.eclipse.php.internal.ui.util.EditorUtility.getEditorID(inputlf);
				IDE.openEditor(WSDLUiPlugin.getActivePage(), inputlf, id);
			}
			catch (PartInitException e) {
				Logger.logError(e);
			}
			return;
		}
	}
	
	/**
	 * Walks up the container chain and returns the first PHPWSClassData met, or null on reaching a
	 * PHPFileData or the top of the chain. For example, a function inside a service class yields
	 * that class, while a file-level function reaches its PHPFileData and yields null.
	 */
	private static PHPWSClassData findWsClassData(PHPCodeData codeData) {
		// When set, the given element is checked before the bounds test
		if (classFirstLookup) {
			if (codeData instanceof PHPWSClassData) {
				return (PHPWSClassData) codeData;
			}
			codeData = codeData.getContainer();
		}
		boolean _continue = true;
		while (_continue) {
			if (codeData != null && !(codeData instanceof PHPFileData)) {
				if (codeData instanceof PHPWSClassData) {
					return (PHPWSClassData) codeData;
				}
				codeData = codeData.getContainer();
			} else {
				_continue = false;
			}
		}
		return null;
	}
}
