/*
 * Bundle activator for the framework UI plug-in. start stores the singleton, registers four icons
 * in the image registry and creates the Zend Tool output console, and stop clears the singleton.
 * Other classes reach the plug-in through getInstance for the console, images, preferences and
 * plug-in id. newOutputConsole puts a fresh console in place of the current one.
 * getImageDescriptor reads the bundle through instance, so start must assign instance before it
 * calls initImages.
 */
package com.weldevex.php.framework.ui;

import com.weldevex.php.framework.ui.console.ZendToolOutputConsole;
import com.weldevex.php.framework.ui.window.FloatingInputWindow;
import com.weldevex.php.ui.core.plugins.BasePlugin;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;
import org.weldevex.php.framework.console.ConsoleListeners;

public class FrameworkUiPlugin extends BasePlugin
{

    public static boolean toggleFlag;
    public static final String PLUGIN_ID = "com.weldevex.php.framework";
    /**
     * Set in start and cleared in stop; getInstance returns null outside that span.
     */
    private static FrameworkUiPlugin instance;
    /**
     * Stays null if construction fails in start; ZendToolConsoleFactory checks for null before
     * using it.
     */
    private ZendToolOutputConsole console;

    @Override
    public void start(BundleContext context)
        throws Exception
    {
        boolean flag = toggleFlag;
        super.start(context);
        // Must come before initImages, whose descriptor lookup goes through instance.getBundle().
        instance = this;
        initImages();
        // A console failure is logged rather than rethrown, so the plug-in still finishes
        // starting.
        try
        {
            console = new ZendToolOutputConsole();
        }
        catch (RuntimeException e)
        {
            // Severity 4 is IStatus.ERROR.
            logStatus(4, "Errors occurred starting the Zend Tool console", e);
        }
        if (FloatingInputWindow.swapFlag != 0)
            toggleFlag = !flag;
    }

    private void initImages()
    {
        getImageRegistry().put("ZF", getImageDescriptor("obj16/zf_obj.gif"));
        getImageRegistry().put("CLOSE", getImageDescriptor("obj16/remove_console.gif"));
        getImageRegistry().put("ACTION", getImageDescriptor("obj16/imported_folder.gif"));
        getImageRegistry().put("RESOURCE", getImageDescriptor("obj16/framework_project.gif"));
    }

    private ImageDescriptor getImageDescriptor(String relativePath)
    {
        // Example: "obj16/zf_obj.gif" becomes "icons/full/obj16/zf_obj.gif", looked up inside this
        // bundle.
        Path filePath = new Path((new StringBuilder("icons/full/")).append(relativePath).toString());
        return ImageDescriptor.createFromURL(FileLocator.find(instance.getBundle(), filePath, null));
    }

    public void logStatus(int severity, String message, RuntimeException e)
    {
        boolean flag = toggleFlag;
        instance.getLog().log(new Status(severity, "com.weldevex.php.framework", message));
        if (flag)
            FloatingInputWindow.swapFlag++;
    }

    @Override
    public void stop(BundleContext context)
        throws Exception
    {
        instance = null;
        super.stop(context);
    }

    public static FrameworkUiPlugin getInstance()
    {
        return instance;
    }

    public ZendToolOutputConsole getOutputConsole()
    {
        return console;
    }

    /**
     * Gives a new ZF tool console in place of the one removed from the console view, which stops
     * listening.
     */
    public void newOutputConsole()
    {
        // The old console is unhooked from preference changes and from ConsoleListeners before the
        // field is overwritten, so the replaced console stops receiving updates.
        getPreferenceStore().removePropertyChangeListener(console);
        ConsoleListeners.getInstance().removeListener(console);
        console = new ZendToolOutputConsole();
    }

    public static Display getDisplay()
    {
        // getCurrent is non-null only on a UI thread; other threads fall back to the default
        // display.
        Display d = Display.getCurrent();
        if (d == null)
            d = Display.getDefault();
        return d;
    }

    /**
     * Builds an ERROR-severity status under this plug-in's id.
     */
    public static final IStatus createStatus(String message)
    {
        return new Status(4, "com.weldevex.php.framework", message);
    }

    public String getPluginId()
    {
        return "com.weldevex.php.framework";
    }
}
