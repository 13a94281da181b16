/*
 * Adds Apply and Revert button ids and localized labels to the JFace dialog constants.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogs;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.jface.dialogs.IDialogConstants;

public interface IPropertiesDialogConstants extends IDialogConstants {
	/**
	 * Offset from CLIENT_ID so these ids stay clear of the standard JFace button ids.
	 */
	public static final int APPLY_ID = IDialogConstants.CLIENT_ID + 1;
	public static final int REVERT_ID = IDialogConstants.CLIENT_ID + 2;

	public final static String APPLY_LABEL = UIMessages
			.getString("IPropertiesDialogConstants.apply"); //$NON-NLS-1$
	
	public final static String REVERT_LABEL = UIMessages
			.getString("IPropertiesDialogConstants.revert");
}
