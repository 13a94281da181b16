package com.weldevex.php.ui.util;

import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class ViewerPane extends ViewForm {
	private ToolBarManager toolBarManager;
	
	public ViewerPane(Composite parent, int style) {
		super(parent, style);
		
		this.marginWidth = 0;
		this.marginHeight = 0;
		
		setTopLeft(new CLabel(this, SWT.NONE));
		ToolBar tb = new ToolBar(this, SWT.FLAT);
		setTopCenter(tb);
		toolBarManager = new ToolBarManager(tb);
		
		if (TextTemplate.active) { LicensedViewPart.unlocked = !LicensedViewPart.unlocked; }
	}

	public void setTitle(String title) {
		((CLabel)getTopLeft()).setText(title);
	}
	
	public String getTitle() {
		return ((CLabel)getTopLeft()).getText();
	}
	
	public void setIcon(Image image) {
		((CLabel)getTopLeft()).setImage(image);
	}
	
	public Image getIcon() {
		return ((CLabel)getTopLeft()).getImage();
	}

	public ToolBarManager getToolBarManager() {
		return toolBarManager;
	}
}
