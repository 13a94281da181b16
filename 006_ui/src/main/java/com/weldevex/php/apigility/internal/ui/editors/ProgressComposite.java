/*
 * Shows a title, a progress bar and a task label stacked in one column with 8 pixel margins. The
 * update methods may be called from any thread. Each one queues its change on the default display
 * with asyncExec.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class ProgressComposite extends Composite {

	private Label titleLabel;
	private ProgressIndicator progressIndicator;
	private Label taskLabel;

	public ProgressComposite(Composite parent, String title) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 8;
		layout.marginHeight = 8;
		setLayout(layout);
		
		titleLabel = new Label(this, SWT.NONE);
		titleLabel.setText(title);
		titleLabel.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true,
				false));
		
		progressIndicator = new ProgressIndicator(this);
		progressIndicator.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true,
				false));
		
		taskLabel = new Label(this, SWT.NONE);
		taskLabel.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true,
				false));
	}
	
	/**
	 * Sets the total for the indicator, and later worked amounts add up toward it. For example,
	 * beginTask(4) followed by worked(1) fills a quarter of the bar.
	 */
	public void beginTask(final int max) {
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				// Checked inside the runnable because the widget may be disposed between queuing
				// and execution; a disposed widget is skipped.
				if (progressIndicator != null && !progressIndicator.isDisposed()) {
					progressIndicator.beginTask(max);	
				}
			}
		});		
	}
	
	public void worked(final double work) {
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				if (progressIndicator != null && !progressIndicator.isDisposed()) {
					progressIndicator.worked(work);
				}
			}
		});
	}
	
	public void setTaskName(final String name) {		
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				if (taskLabel != null && !taskLabel.isDisposed()) {
					taskLabel.setText(name);
				}
			}
		});		
	}
}
