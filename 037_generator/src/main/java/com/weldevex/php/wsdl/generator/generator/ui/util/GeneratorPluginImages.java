/*
 * Resolves the plugin's image files against two base URLs, the bundle's /images/ and /icons/full/
 * entries, which are looked up once when the class loads. wizardImage is built from the icons
 * base. createImage2 loads an Image from the images base.
 */
package com.weldevex.php.wsdl.generator.generator.ui.util;

import com.weldevex.php.wsdl.generator.GeneratorPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class GeneratorPluginImages {
	private static URL imagesUrl = null;
	private static URL iconsUrl = null;
	private final static String wizardImageFolder = "wizban"; //$NON-NLS-1$	
	public static final ImageDescriptor wizardImage;
	static {
		// Bundle.getEntry returns null when the folder does not exist. resolveUrl turns that null
		// into a MalformedURLException.
		imagesUrl = GeneratorPlugin.getInstance().getBundle().getEntry("/images/"); //$NON-NLS-1$
		iconsUrl = GeneratorPlugin.getInstance().getBundle().getEntry("/icons/full/"); //$NON-NLS-1$
		wizardImage = createImageDescriptor(wizardImageFolder,
				"php2wsdl_wiz.gif"); //$NON-NLS-1$
	}

	/**
	 * Returns null when the images base is missing. A returned SWT Image must be disposed by the
	 * caller.
	 */
	public static Image createImage2(String name) {
		try {
			URL url = resolveUrl(imagesUrl, name);
			return ImageDescriptor.createFromURL(url).createImage();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Joins folder and name with '/', for example "wizban/php2wsdl_wiz.gif" under /icons/full/. If
	 * resolution fails, it falls back to the missing-image descriptor.
	 */
	private static ImageDescriptor createImageDescriptor(String imageFolder,
			String imageName) {
		StringBuffer buffer = new StringBuffer(imageFolder);
		buffer.append('/');
		buffer.append(imageName);
		try {
			URL url = resolveUrl(iconsUrl, buffer.toString());
			return ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	private static URL resolveUrl(URL baseUrl, String fileName)

	throws MalformedURLException {
		// Reports a null base as MalformedURLException, so both callers handle it in their single
		// catch.
		if (baseUrl == null) {
			throw new MalformedURLException();
		}
		return new URL(baseUrl, fileName);
	}



}
