package com.weldevex.php.ccm.core.config;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Declares the features of a mobile project in the Cordova configuration of a native project made
 * from it (res/xml/config.xml for Android, config.xml for iOS and Windows Phone).
 */
public class FeaturesResolver {

	public static void resolve(CorePlugin plugin, SupportedPlatform platform, IProject project) {
		IFile config;
		switch (platform) {
		case ANDROID:
			config = project.getFile("res/xml/config.xml"); //$NON-NLS-1$
			break;
		case IOS:
		case WINDOWS_PHONE:
		case WINDOWS_PHONE_8:
			config = project.getFile("config.xml"); //$NON-NLS-1$
			break;
		default:
			// Other platforms are left untouched.
			return;
		}
		if (!config.exists()) {
			// A missing file is never created here.
			return;
		}
		try {
			Document document = MobileProjectUtils.readXML(config);
			// Finds feature elements at any depth, not only under the root.
			NodeList features = document.getElementsByTagName(ConfigFeature.FEATURE.xpath);
			for (int i = 0; i < features.getLength(); i++) {
				// The plugin's label is the name written; when it is already declared, nothing is
				// written, so repeated calls add no duplicate.
				if (plugin.getLabel().equals(((Element) features.item(i)).getAttribute(ConfigFeature.FEATURE_NAME.attrName))) {
					return;
				}
			}
			Element feature = document.createElement(ConfigFeature.FEATURE.xpath);
			feature.setAttribute(ConfigFeature.FEATURE_NAME.attrName, plugin.getLabel());
			document.getDocumentElement().appendChild(feature);
			MobileProjectUtils.writeXML(config.getLocation().toOSString(), document);
			// The file was written through the file system, so the workspace must be refreshed to
			// see it.
			config.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
		} catch (CoreException e) {
			MobileCore.logError(e);
		}
	}
}
