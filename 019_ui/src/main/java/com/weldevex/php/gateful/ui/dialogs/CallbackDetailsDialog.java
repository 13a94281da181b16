/*
 * Edits a callback instruction. The base dialog supplies the dispatch field, and this subclass
 * adds an optional priority field. On OK it copies both values into the callback, and it extends
 * validation with a numeric priority check.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CallbackDetailsDialog extends DetailsDialog {
	private Text priority;
	private Callback callback;

	public CallbackDetailsDialog(Shell parentShell, IProject project) {
		super(parentShell, project);
		setDefaultMessages("Add New Callback", "Enter details for new PHP callback.");
		setEditMessages("Edit Callback", "Edit callback parameters.");
	}
	
	/**
	 * setCallback or setObject must be called first, because the callback's current values fill
	 * the fields here. These setText calls fire the modify listeners while base validation is
	 * still disabled, so only the priority check can run at that point.
	 */
	@Override
	protected void doCreateDialogArea(Composite composite) {
		setTitle("Callback");
		addHandlerField(composite, "Callback", "Callback method", false);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText("Priority");
		label.setToolTipText("Optional");
		priority = new Text(composite, SWT.BORDER);
		priority.setToolTipText("Optional");
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		priority.setLayoutData(gd);
		priority.setText(callback.getPriority() == null ? "" : callback.getPriority());
		priority.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		dispatch.setText(callback.getDispatch() == null ? "" : callback.getDispatch());
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * An empty priority field leaves the callback's existing priority unchanged rather than
	 * clearing it.
	 */
	protected void okPressed() {
		callback.setDispatch(dispatch.getText());
		if (priority.getText().length() > 0) {
			callback.setPriority(priority.getText());
		}
		super.okPressed();
	}

	public void setObject(Instruction instr) {
		callback = (Callback) instr;
	}

	/**
	 * The priority check runs after the dispatch check, so its message replaces any dispatch error
	 * already shown.
	 */
	@Override
	public void validate() {
		super.validate();
		validatePriority();
	}
	
	/**
	 * Accepts empty text or any non-negative integer. For example, "0" and "10" pass, while "-1"
	 * and "abc" set an error, which also disables OK.
	 */
	private void validatePriority() {
		final String priorityStr = priority.getText();
		if (priorityStr.length() > 0) {
			int priorityNum;
			try {
				priorityNum = Integer.parseInt(priorityStr);
			} catch (NumberFormatException e) {
				setErrorMessage("Priority should be a number.");
				return;
			}
			if (priorityNum < 0) {
				setErrorMessage("Priority should be a positive number.");
				return;
			}
		}
	}
	
}
