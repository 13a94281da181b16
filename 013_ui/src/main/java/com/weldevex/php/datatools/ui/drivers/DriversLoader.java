/*
 * Registers driver instances with the Data Tools DriverManager from entries contributed to this
 * plugin's driver-definition extension point. loadDrivers walks each driverProperties element,
 * collects the names of its jar children and hands them to createDriverInstance. That method skips
 * drivers already registered under the same name; otherwise it builds a comma-separated list of
 * jar paths resolved under the plugin's drivers folder. IO failures are gathered rather than
 * aborting, so every definition is tried and all failures are thrown together at the end.
 */
package com.weldevex.php.datatools.ui.drivers;

import com.weldevex.php.datatools.ui.DataToolException;
import com.weldevex.php.datatools.ui.DataToolsUIPlugin;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.drivers.DriverManager;

public class DriversLoader { 
    
    private static final String DRIVERS_DIR = "resources/drivers/"; //$NON-NLS-1$    
    
    private static final String ATTR_JAR_NAME = "jarName"; //$NON-NLS-1$
    private static final String ATTR_DRIVER_NAME = "driverName"; //$NON-NLS-1$
    private static final String ATTR_TEMPLATE_ID = "templateId"; //$NON-NLS-1$
    
    private static final String EXTENSION_POINT_ID = "com.weldevex.php.datatools.ui.driverDefinition"; //$NON-NLS-1$
    private static final String ELEMENT_JAR = "jar"; //$NON-NLS-1$
    private static final String ELEMENT_DRIVER_PROPERTIES = "driverProperties"; //$NON-NLS-1$
    
    public static void loadDrivers() throws DataToolException {
        
        // load drivers
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        
        IConfigurationElement[] configElems = 
            registry.getConfigurationElementsFor(EXTENSION_POINT_ID);
        
        // Created lazily on the first failure, so a null value after the loop means every
        // definition loaded.
        DataToolException ex = null;
        
        for (IConfigurationElement configElem : configElems) {
            
            // Other element kinds under the extension point are ignored.
            if (ELEMENT_DRIVER_PROPERTIES.equals(configElem.getName())) {
                
                String templateId = configElem.getAttribute(ATTR_TEMPLATE_ID);
                String driverName = configElem.getAttribute(ATTR_DRIVER_NAME);
                
                List<String> jarNames = new LinkedList<String>();
                IConfigurationElement[] jarConfigs = 
                    configElem.getChildren(ELEMENT_JAR);
                
                for (IConfigurationElement jarConfig : jarConfigs) {
                    jarNames.add(jarConfig.getAttribute(ATTR_JAR_NAME));
                }
                
                try {
                    createDriverInstance(templateId, driverName, jarNames);
                }
                catch (IOException e) {
		    		if (ex == null) {
		    			ex = new DataToolException();
		    		}
		    		
		    		ex.addException(e);
                }
            }
        }
        
        // check for exceptions
        if (ex != null) {
        
        	throw ex;
        }
    }
      
    private static void createDriverInstance(String templateId, 
                         String driverName, List<String> jarNames) 
    		throws IOException {
        
        boolean driverExsits = 
            DriverManager.getInstance().getDriverInstanceByName(driverName) != null;
    
        // Returning early for an existing name keeps repeated calls from creating duplicate driver
        // instances.
        if (driverExsits) {
            
            return;
        }
        
        StringBuilder jarList = new StringBuilder();
        
        int index = 0;
    
        for (String jarName : jarNames) {
    
            // Each jar name is resolved relative to resources/drivers/ inside the plugin and
            // turned into a platform path string.
            jarList.append(DataToolsUIPlugin
				    .resolvePath(DRIVERS_DIR + jarName).toOSString());

            // The separator goes only between entries: for jars a and b the result is pathA,pathB,
            // with no trailing comma.
            if (index != jarNames.size() - 1) {

                jarList.append(','); //$NON-NLS-1$
            }

            index++;
        }
        
        DriverManager.getInstance().
            createNewDriverInstance(templateId, driverName, jarList.toString());
    }
}
