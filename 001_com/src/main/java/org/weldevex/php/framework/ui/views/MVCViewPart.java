/*
 * Script explorer view that shows its tree through MVCContentProvider and MVCLabelProvider.
 * createViewer keeps the viewer built by the parent so that createPartControl, after the parent
 * has finished, can install a default comparator, change the root mode and attach a help context;
 * it therefore relies on the parent having called createViewer. The content provider's member
 * setting comes from the DLTK "explorerCuchildren" preference read at creation, while the label
 * provider uses the PHP preference store.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.dltk.internal.ui.navigator.ScriptExplorerContentProvider;
import org.eclipse.dltk.internal.ui.navigator.ScriptExplorerLabelProvider;
import org.eclipse.dltk.internal.ui.scriptview.ScriptExplorerPart;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.dltk.ui.viewsupport.ProblemTreeViewer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.php.internal.ui.preferences.PreferenceConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 *
 * Part used to show structure of MVC projects.
 * 
 * Based on {@link ScriptExplorerPart}.
 * 
 */
public class MVCViewPart extends ScriptExplorerPart {
	private ProblemTreeViewer viewer;
	
	public MVCContentProvider newContentProvider() {
		final boolean showCUChildren;
		
		IPreferenceStore store = DLTKUIPlugin.getDefault().getPreferenceStore();
		showCUChildren = store.getBoolean("explorerCuchildren");  //$NON-NLS-1$
		return new MVCContentProvider(showCUChildren) {
				
			protected IPreferenceStore getPreferenceStore() {
				return DLTKUIPlugin.getDefault().getPreferenceStore();
			}
		};
	}
	
	@Override
	protected ProblemTreeViewer createViewer(Composite parent) {
		
		viewer = super.createViewer(parent);
		
		return viewer;
	}
	
	protected ScriptExplorerLabelProvider createLabelProvider() {
		DLTKUIPlugin.getDefault().getPreferenceStore();
		IPreferenceStore preferenceStore = PreferenceConstants.getPreferenceStore();
		return new MVCLabelProvider(preferenceStore, getContentProvider());
	}
	
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		viewer.setComparator(new ViewerComparator());
		rootModeChanged(1);
		
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(parent,
						"com.weldevex.php.help.zend_framework_integration"); //$NON-NLS-1$
	}
	
	/**
	 * Routes the parent's content-provider factory to newContentProvider.
	 */
	public ScriptExplorerContentProvider createContentProvider() {
		return newContentProvider();
	}

}
