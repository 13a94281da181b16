/*
 * Eclipse UI plugin activator that records its most recently constructed instance in a static
 * field and lazily creates one shared CSSNotificationAdapterFactory for the whole process. Image
 * helpers resolve paths against a fixed bundle id rather than this plugin's own bundle.
 */
package com.weldevex.php.wysiwyg.css.internal.palette;

import com.weldevex.php.wysiwyg.css.internal.document.CSSNotificationAdapterFactory;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PaletteViewPlugin extends AbstractUIPlugin {

    private static CSSNotificationAdapterFactory FACTORY;

    private static PaletteViewPlugin plugin;

    public PaletteViewPlugin() {
        // The framework constructs the activator, so getDefault only has a value once construction
        // has run.
        plugin = this;
    }

    public static CSSNotificationAdapterFactory getCSSFactory() {
        // The factory is built on first request and then reused, and it is not reset in stop.
        if (FACTORY == null) {
            FACTORY = new CSSNotificationAdapterFactory();
        }
        return FACTORY;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // Clearing the reference makes getDefault return null after the bundle stops.
        plugin = null;
    }

    public static PaletteViewPlugin getDefault() {
        return plugin;
    }

    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(
                "com.weldevex.php.wysiwyg.css.ui", path);
    }

    public static Image getImage(String path) {
        ImageDescriptor imageDescriptor = getImageDescriptor(path);
        if (imageDescriptor == null)
            return null;
        // Each call creates a new SWT Image, which the caller owns and must dispose.
        return imageDescriptor.createImage();
    }
}
