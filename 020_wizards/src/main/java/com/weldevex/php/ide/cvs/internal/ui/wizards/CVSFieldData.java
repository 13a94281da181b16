/*
 * Holds the new-project settings plus the remote CVS folder to check out; the creation page fills
 * it in updateData and the checkout operation reads it.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

import org.eclipse.team.internal.ccvs.core.ICVSRemoteFolder;

public class CVSFieldData extends ProjectFieldData{
	
	/**
	 * Stays null until updateData runs with a real repository location selected.
	 */
	private ICVSRemoteFolder cvsLocation;
	/**
	 * @param cvsLocation the cvsLocation to set
	 */
	public void setCVSLocation(ICVSRemoteFolder cvsLocation) {
		this.cvsLocation = cvsLocation;
	}
	/**
	 * @return the cvsLocation
	 */
	public ICVSRemoteFolder getCVSLocation() {
		return cvsLocation;
	}
	
	
}
