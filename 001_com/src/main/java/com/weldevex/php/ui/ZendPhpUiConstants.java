package com.weldevex.php.ui;

/**
 * Constants used within this plug-in.
 * 
 */
public class ZendPhpUiConstants {
	/**
	 * Plug-in relative path, without a leading slash.
	 */
	public static final String implCoIconPath = "icons/full/obj16/impl_co.gif"; //$NON-NLS-1$
	public static final String cssStyleId = "org.eclipse.wst.css.STYLE"; //$NON-NLS-1$
}
