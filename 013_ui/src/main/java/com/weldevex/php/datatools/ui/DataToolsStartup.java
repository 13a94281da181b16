package com.weldevex.php.datatools.ui;

import org.eclipse.ui.IStartup;

/**
 * Data Tools startup hooks
 */
public class DataToolsStartup implements IStartup {
    
    /**
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    public void earlyStartup() {        
    }
}
