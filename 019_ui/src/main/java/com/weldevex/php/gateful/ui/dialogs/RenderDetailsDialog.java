/*
 * Details dialog for a Response instruction, with a checkbox for whether JSON is the default
 * response and a two-column table for the response's headers. setObject must be called before the
 * dialog area is built, because doCreateDialogArea reads the response directly. The checkbox
 * writes into the Response as soon as it is toggled, not when OK is pressed.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Response;
import com.weldevex.php.gateful.ui.tables.OptionsTable;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class RenderDetailsDialog extends DetailsDialog {

    protected Response response;

    public RenderDetailsDialog(Shell parentShell, IProject project) {
        super(parentShell, project);
        setDefaultMessages("Response Rendering Details", "Change configuration of rendered response.");
        setEditMessages("Response Rendering Details", "Change configuration of rendered response.");
    }

    protected void doCreateDialogArea(Composite composite) {
        setTitle("Render");
        composite.setLayout(new GridLayout(1, true));
        Button jsonByDefault = new Button(composite, SWT.CHECK);
        jsonByDefault.setText("Respond with JSON by default");
        // The initial state comes from the model; if setObject was never called, response is null
        // and this throws NullPointerException.
        jsonByDefault.setSelection(response.isDefault());
        GridData gd = new GridData();
        gd.heightHint = 40;
        jsonByDefault.setLayoutData(gd);

        jsonByDefault.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                response.setDefault(((Button) event.widget).getSelection());
            }
        });

        Label label = new Label(composite, SWT.NULL);
        label.setText("JSON response headers:");
        OptionsTable headersTable = new OptionsTable(composite);
        headersTable.setNameColumnText("Header");
        headersTable.setNameColumnWidth(200);
        headersTable.setValueColumnWidth(200);
        headersTable.addPopupMenu("header", "header_value", "Add Header", "Remove Header");
        // Binds the table to the response's own header collection.
        headersTable.setInput(response.getHeaders());
    }

    /**
     * The cast means only a Response may be passed; any other Instruction throws
     * ClassCastException.
     */
    public void setObject(Instruction instr) {
        response = (Response) instr;
    }

}
