package com.weldevex.php.ui.trial;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.core.core.key.ILicense;
import com.weldevex.php.core.core.key.LicenseException;
import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.customization.RevertUtil;
import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.core.proxies.LicensedViewPart;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TrialScreen {
    
    private static final String TRIAL_PAGE_FILE = "zend-studio-9-trial-screen.html";
    
    // number of days left in the trial
    int daysLeft = 0;
    LicensePolicy policy;
    private boolean hasValidLicense = false;
    
    public static int shownCount = 0;
    
    public TrialScreen() {
        this.policy = LicensePolicy.getDefaultLicensePolicy();
        String version = LicenseUtil.getProductVersionAsString();
        try {
			switch (policy.getCurrentLicenseStatus(version)) {
			case LICENSED:
				if (policy.validateCurrentLicense(version) != null) { 
					hasValidLicense = true;
				}
				
				if (shownCount == 0) {
					return;
				}
				// fall through
				
			case NO_LICENSE:				
				try {  
					policy.checkTrial(version); 
					daysLeft = policy.getTrialDaysLeft(version);
					return;
				} catch (LicenseException e) {
					MessageDialog.openError(Display.getDefault().getActiveShell(), "", e.getMessage());
					daysLeft = 0;
					if (shownCount == 0) {
						return;
					}
				}
				// fall through
				
			case TRIAL:				
				daysLeft = 0;
				try {  
					policy.checkTrial(version); 
				} catch (LicenseException e) {  
				}
				daysLeft = policy.getTrialDaysLeft(version);
				break;
			}
		} catch (Exception e1) { }	
        
    }
    
    public void showScreen() {
        if (hasValidLicense) {
            return;
        }
        
        final Display display = Display.getDefault();    	
    	display.syncExec(new Runnable(){    		
    		public void run() 
    		{
    			Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.NO_TRIM);
    	        shell.setText("Zend Studio Trial");
    	        GridLayout gridLayout = new GridLayout();
    	        gridLayout.numColumns = 1;
    	        shell.setLayout(gridLayout);
    	        shell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
    	        
    	        Browser browser = null;
    	        try {
    	          browser = new Browser(shell, SWT.NONE);
    	        } catch (SWTError e) {
    	          System.out.println("Could not instantiate Browser: " + e.getMessage());
    	          quit(); 
    	        }
    	    
    	        GridData data = new GridData();
    	        data.horizontalAlignment = SWT.FILL;
    	        data.verticalAlignment = SWT.FILL;
    	        data.horizontalSpan = 1;
    	        data.grabExcessHorizontalSpace = true;
    	        data.grabExcessVerticalSpace = true;
    	        browser.setLayoutData(data);
    	    
    			browser.setUrl(getTrialPageUrl());
    			
    	        shell.setBounds(display.getBounds().width/5, 
    	        		display.getBounds().height/5,
    	        		690,
    	        		480);
    	        
    	        shell.open();  	        
    	        
    	        TrialScreenEvents eventHandler = new TrialScreenEvents(browser, daysLeft);
    			browser.addStatusTextListener(eventHandler);
    			// This browser turns no window.status into status text, so the page reports its
    			// choices through this function, as the same events.
    			final Browser page = browser;
    			new BrowserFunction(page, "setStatus") { //$NON-NLS-1$
    				public Object function(Object[] arguments) {
    					final StatusTextEvent event = new StatusTextEvent(page);
    					event.text = String.valueOf(arguments[0]);
    					display.asyncExec(() -> eventHandler.changed(event));
    					return null;
    				}
    			};
    	    
    	        boolean countClicked = false;
    			if (shownCount != 0) {			
    				countClicked = true;
    			}
    			
    			// run the event loop until the page reports a choice or the shell is closed
    			while (countClicked || (!shell.isDisposed() && !eventHandler.isDone())) {
    				countClicked = false;
    				if (!display.readAndDispatch()) {
    					display.sleep();    					
    				}
    			}
    			
    			if (eventHandler.isQuit()) {
    				quit();
    			} 
    	
    			if (eventHandler.isRevertRequested()) {					
    				RevertUtil.revert();
    			}				
    			
    			if (eventHandler.isTrialChosen()) {
    				if (daysLeft <= 0) {
    					quit();
    				}	
        
    				shell.close();
    				browser.dispose();
    				return;
    			} 
    		
    			ILicense license = eventHandler.getLicense();
    			if (license == null) {
    				quit();
    			} 
    		
    			try {
    				policy.applyLicense(eventHandler.getLicense());					
    				LicenseUIUtil.updateAboutMappings(license);
    			} catch (Exception e) {													
    				shell = new Shell(display);
    				MessageDialog.openError(shell, "", e.toString());
    				quit();
    			}
    			
    			shell.close();
    			browser.dispose();
    			
    			if (LicensedViewPart.unlocked == true) {
    				shownCount++;
    			}
    		}
    		
    		public String getTrialPageUrl(){
        		File bundlePath = null;
        		try {
        			bundlePath = FileLocator.getBundleFile(ZendPhpUiPlugin.getDefault().getBundle());
        		} catch (IOException e) {
        			return null;
        		}
        		IPath featurePath = new Path(bundlePath.getAbsolutePath());
        		return featurePath.append("resources").append("trial").append(TRIAL_PAGE_FILE).toOSString();
        	}
    	});
    }
       
    public void quit() {
    	// Runs on the UI thread, often with the splash up; System.exit would wait forever for the
    	// launcher's shutdown hook that takes the splash down off this thread. Halt skips the hooks.
    	Runtime.getRuntime().halt(0);
    }
}
