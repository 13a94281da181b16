/*
 * Stand-in for PDT UI's composite fragment (org.eclipse.php.ui), which no registry serves: a page of
 * a server's wizard or editor, which edits the object set as its data and tells its handler its
 * title, message and whether it is complete.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class CompositeFragment extends Composite {

	protected IControlHandler controlHandler;
	private final boolean isForEditing;
	private String displayName;
	private String title;
	private String description;
	private boolean complete = true;

	public CompositeFragment(Composite parent, IControlHandler controlHandler, boolean isForEditing) {
		super(parent, SWT.NONE);
		this.controlHandler = controlHandler;
		this.isForEditing = isForEditing;
	}

	public abstract String getId();

	/** Stores the page's values in its object; false when it could not. */
	public abstract boolean performOk();

	public boolean performCancel() {
		return true;
	}

	public boolean isForEditing() {
		return isForEditing;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Shows a message of a type of IMessageProvider; an error makes the page incomplete. */
	public void setMessage(String message, int type) {
		controlHandler.setMessage(message, type);
		setComplete(type != org.eclipse.jface.dialogs.IMessageProvider.ERROR);
		controlHandler.update();
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
