/*
 * Labels the MVC tree: group nodes take both image and text from their group value. Source modules
 * and types get the inherited text plus their parent's path in OS form, in brackets after two
 * spaces; everything else falls back to the script explorer labels.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.internal.ui.navigator.ScriptExplorerContentProvider;
import org.eclipse.dltk.internal.ui.navigator.ScriptExplorerLabelProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;

public class MVCLabelProvider extends ScriptExplorerLabelProvider {

	/**
	 * Takes the store first but passes it second to the parent constructor.
	 */
	MVCLabelProvider(IPreferenceStore store, ScriptExplorerContentProvider provider) {
		super(provider, store);
	}
	
	@Override
	public Image getImage(Object obj) {
		if (obj instanceof MvcOutlineGroups) {
			return ((MvcOutlineGroups)obj).getGroups().getImage();
		}
		
		return super.getImage(obj);
	}
	
	@Override
	public String getText(Object obj) {
		if (obj instanceof MvcOutlineGroups) {
			return ((MvcOutlineGroups)obj).getGroups().getText();
		}
		
		if (obj instanceof ISourceModule) {
			return super.getText(obj) + "  [" //$NON-NLS-1$
			+ ((ISourceModule) obj).getParent().getPath().toOSString() + "]"; //$NON-NLS-1$
			
		}
		
		if (obj instanceof IType) {
			return super.getText(obj) + "  [" //$NON-NLS-1$
			+ ((IType) obj).getParent().getPath().toOSString() + "]"; //$NON-NLS-1$
			
		}
		
		return super.getText(obj);
	}

}
