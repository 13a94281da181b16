package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The counters above the test tree: tests run out of the expected number, errors and failures.
 */
public class CounterPanel extends Composite {

	private final Text runsText;

	private final Text errorsText;

	private final Text failuresText;

	/** The number of tests the run expects (the view passes the group's expected tests). */
	private int expected;

	/** The number of tests finished so far. */
	private int done;

	public CounterPanel(Composite parent) {
		super(parent, SWT.WRAP);
		// Six columns hold the three label and value pairs on one row, in the order they are
		// created.
		GridLayout layout = new GridLayout(6, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		runsText = createLabel(PHPUnitMessages.CounterPanel_Runs);
		errorsText = createLabel(PHPUnitMessages.CounterPanel_Errors);
		failuresText = createLabel(PHPUnitMessages.CounterPanel_Failures);
		// Resetting at creation makes the counters read "0/0", "0" and "0" before any run.
		reset();
	}

	private Text createLabel(String name) {
		Label label = new Label(this, SWT.NONE);
		label.setText(name);
		Text value = new Text(this, SWT.READ_ONLY);
		value.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING));
		// Read-only Text instead of Label keeps the values selectable for copying. The background
		// makes them look like labels.
		value.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		return value;
	}

	public void reset() {
		expected = 0;
		done = 0;
		setErrorValue(0);
		setFailureValue(0);
		updateRuns();
	}

	/** Sets the number of tests the run expects. */
	public void setRunValue(int value) {
		expected = value;
		updateRuns();
	}

	/** Sets the number of tests finished so far. */
	public void setTotal(int value) {
		done = value;
		updateRuns();
	}

	public void setErrorValue(int value) {
		errorsText.setText(Integer.toString(value));
		// layout(true) gives a wider number the room it needs.
		layout(true);
	}

	public void setFailureValue(int value) {
		failuresText.setText(Integer.toString(value));
		layout(true);
	}

	/** The runs counter as shown, e.g. "3/10". */
	public String getRunsText() {
		return runsText.getText();
	}

	public String getErrorsText() {
		return errorsText.getText();
	}

	public String getFailuresText() {
		return failuresText.getText();
	}

	/**
	 * Nothing limits done to expected, so more results than expected show as they are, such as
	 * "12/10".
	 */
	private void updateRuns() {
		runsText.setText(done + "/" + expected); //$NON-NLS-1$
		layout(true);
	}
}
