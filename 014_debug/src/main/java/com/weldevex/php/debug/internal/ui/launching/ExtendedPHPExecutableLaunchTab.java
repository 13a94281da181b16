/*
 * Extends the PHP executable launch tab with a location group: a pair of radios that chooses
 * between a local PHP executable, picked from one combo, and a PHP server, picked from a second
 * combo. The chosen radio is kept in the configuration's delegate-class attribute. updateButtons
 * reads that attribute back to set the radios, enable the server combo and toggle the debug-info
 * option. The server name lives in the "name" attribute and is written only in server mode. The
 * radio fields stay null until createLocationComponent runs, so the helpers that touch them check
 * for null first.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.core.launch.PHPExecutableExtendedLaunchDelegate;
import com.weldevex.php.debug.core.launch.PHPWebScriptLaunchDelegate;
import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.DebugUiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.preferences.PHPDebugCorePreferenceNames;
import org.eclipse.php.internal.debug.core.preferences.PHPDebuggersRegistry;
import org.eclipse.php.internal.debug.ui.Logger;
import org.eclipse.php.internal.debug.ui.launching.PHPExecutableLaunchTab;
import org.eclipse.php.internal.debug.ui.preferences.phps.NewPHPsComboBlock;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

@SuppressWarnings( { "restriction", "deprecation" })
public class ExtendedPHPExecutableLaunchTab extends PHPExecutableLaunchTab {

    // Serves both as the server button's data and as the value compared with the configuration's
    // delegate attribute; any other value is treated as executable mode.
    private static final String PHP_WEB_SCRIPT_DELEGATE = PHPWebScriptLaunchDelegate.class.getName();

    private Button btPHPExecutable;
    private Button btPHPServer;

    // Created in the constructor, but its widget exists only after createLocationComponent;
    // released in dispose.
    private PHPServersComboBlock serversComboBlock;

    public ExtendedPHPExecutableLaunchTab() {
        super();
        enableFileSelection = true;
        // Replaces the inherited executable combo before createLocationComponent builds its
        // control.
        phpsComboBlock = new NewPHPsComboBlock();
        serversComboBlock = new PHPServersComboBlock(false);
    }
    
    @Override
    public void initializeFrom(ILaunchConfiguration configuration) {
        // Radio state comes from the stored delegate class, so an empty or unreadable attribute
        // leaves executable mode selected.
        updateButtons(getLaunchDelegateName(configuration));
        try {
            // The "name" attribute holds the chosen server; when it is absent, the combo falls
            // back to the default server.
            String serverName = configuration.getAttribute("name", (String) null);
            if (serverName != null) {
                serversComboBlock.setSelectedServer(serverName);
            } else {
                serversComboBlock.selectDefaultServer();
            }
        } catch (CoreException e) {
            // A read failure is only logged; the combo keeps its earlier selection and the
            // superclass still initializes.
            DebugUiPlugin.logErrorMessage("Error reading launch configurations");
        }
        super.initializeFrom(configuration);
    }
    
    @Override
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        super.performApply(configuration);
        // Re-syncs the radios from the delegate attribute once the superclass has applied its
        // values.
        updateButtons(getLaunchDelegateName(configuration));
        // In executable mode "name" is not written here; applyLaunchDelegateConfiguration clears
        // it instead.
        if (!btPHPExecutable.getSelection()) {
            configuration.setAttribute("name", serversComboBlock.getSelectedServer());
        }
    }

    @Override
    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
        super.setDefaults(configuration);
        serversComboBlock.selectDefaultServer();
        updateButtons(getLaunchDelegateName(configuration));
    }

    // add any location related components to location group
    protected void createLocationComponent(Composite parent) {
        Group group = new Group(parent, SWT.NONE);

        GridLayout layout = new GridLayout(1, false);
        group.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gd);

        group.setFont(parent.getFont());
        group.setText(DebugUIMessages.ExtendedPHPExecutableLaunchTab_1);

        // layout the open PHP local executable button
        btPHPExecutable = new Button(group, SWT.RADIO);

        btPHPExecutable.setText(DebugUIMessages.ExtendedPHPExecutableLaunchTab_2);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        btPHPExecutable.setLayoutData(gd);

        // layout the executable selection combo
        phpsComboBlock.createControl(group);
        Control control = phpsComboBlock.getControl();

        // Changes in the executable combo reach the inherited property listener, which keeps the
        // dialog state current.
        phpsComboBlock.addPropertyChangeListener(fPropertyChangeListener);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        // The negative vertical indent pulls the combo up under its radio, and the horizontal
        // indent of 10 nests it visually.
        gd.verticalIndent = -5;
        gd.horizontalIndent = 10;
        control.setLayoutData(gd);

        // layout the open PHP local server button
        btPHPServer = new Button(group, SWT.RADIO);

        btPHPServer.setText(DebugUIMessages.ExtendedPHPExecutableLaunchTab_3);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        btPHPServer.setLayoutData(gd);

        // layout the server selection combo
        serversComboBlock.createControl(group);
        control = serversComboBlock.getControl();

        serversComboBlock.addSelectionChangedListener(fSelectionListener);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        gd.verticalIndent = -5;
        gd.horizontalIndent = 10;
        control.setLayoutData(gd);

        // add listeners...
        DebugLocationSelectionListener selectionListener = new DebugLocationSelectionListener();
        btPHPExecutable.addSelectionListener(selectionListener);
        btPHPServer.addSelectionListener(selectionListener);
        // Only the server button carries data; the executable button's null data becomes "" in the
        // listener and so selects executable mode.
        btPHPServer.setData(PHP_WEB_SCRIPT_DELEGATE);
    }
    
    protected void applyLaunchDelegateConfiguration(ILaunchConfigurationWorkingCopy configuration) {
        // Before the controls exist, the null check sends the call to the executable branch.
        if (btPHPExecutable != null && !btPHPExecutable.getSelection()) {
            configuration.setAttribute(
                    PHPDebugCorePreferenceNames.CONFIGURATION_DELEGATE_CLASS,
                    PHP_WEB_SCRIPT_DELEGATE);
        } else {
            String debuggerID = null;
            try {
                // Uses the current debugger when no ID is stored; if the lookup throws, the
                // delegate class is not written and the exception is logged, but "name" is still
                // cleared.
                debuggerID = configuration.getAttribute(PHPDebugCorePreferenceNames.PHP_DEBUGGER_ID, PHPDebugPlugin.getCurrentDebuggerId());
                PHPDebuggersRegistry.getDebuggerConfiguration(debuggerID);
                configuration.setAttribute(
                        PHPDebugCorePreferenceNames.CONFIGURATION_DELEGATE_CLASS,
                        PHPExecutableExtendedLaunchDelegate.class.getName());
            } catch (Exception e) {
                Logger.logException(e);
            }
            configuration.setAttribute("name", (String) null);
        }
    }

    // refresh the dialog after a location radio button change
    private void updateSelections() {
        updateLaunchConfigurationDialog();
    }

    @Override
    public void dispose() {
        if(serversComboBlock != null) {
            serversComboBlock.dispose();
        }
        super.dispose();
    }

    private void updateButtons(String launchDelegate) {
        // Called from initializeFrom and setDefaults, which can run before the controls are
        // created.
        if (btPHPExecutable == null) {
            return;
        }
        if (PHP_WEB_SCRIPT_DELEGATE.equals(launchDelegate)) {
            btPHPExecutable.setSelection(false);
            btPHPServer.setSelection(true);
            serversComboBlock.setEnabled(true);
        } else {
            // assume PHP Executable
            btPHPExecutable.setSelection(true);
            btPHPServer.setSelection(false);
            serversComboBlock.setEnabled(false);
        }
        // The debug-info option is enabled only while the executable radio is selected.
        setEnableDebugInfoOption(btPHPExecutable.getSelection());
    }

    private class DebugLocationSelectionListener extends SelectionAdapter {

        public void widgetSelected(SelectionEvent e) {
            // The event source is one of the two radios, whose data marks the mode.
            Object data = ((Button) e.getSource()).getData();
            if (data == null) {
                data = "";
            }
            updateButtons(data.toString());
            updateSelections();
        }

    }

    // Returns "" when the attribute is absent and null when it cannot be read; updateButtons
    // treats both as executable mode.
    private String getLaunchDelegateName(ILaunchConfiguration configuration) {
        try {
            return configuration.getAttribute(PHPDebugCorePreferenceNames.CONFIGURATION_DELEGATE_CLASS, "");
        } catch (CoreException e) {
            DebugUiPlugin.logErrorMessage("Error reading configuration");
            return null;
        }
    }

    // A change of server marks the dialog for refresh, so validation and the apply state update.
    private final ISelectionChangedListener fSelectionListener= new ISelectionChangedListener() {
    	@Override
    	public void selectionChanged(SelectionChangedEvent event) {
    		updateLaunchConfigurationDialog();
    	}
    };
}
