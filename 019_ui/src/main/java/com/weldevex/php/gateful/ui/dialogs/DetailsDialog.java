/*
 * Abstract base for dialogs that edit a model instruction through a handler field holding text of
 * the form ClassName::methodName. A subclass constructor sets the title and message pairs for new
 * and edited items, and setEdit picks between them. createDialogArea builds a three-column grid,
 * lets doCreateDialogArea fill it, and only then turns validation on. Each validate pass clears
 * the error, may refill the field through updateDispatch, and then checks the name;
 * setErrorMessage keeps the OK button enabled only while there is no error.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.codegen.FullyQualifiedMethodName;
import com.weldevex.php.gateful.ui.codegen.HandlerFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class DetailsDialog extends TitleAreaDialog {
	protected Resource service;
	/**
	 * Each array holds the title, then the message. The array that isEdit selects must be set
	 * before createDialogArea runs, because it is indexed there without a null check.
	 */
	private String[] defaultMsgs;
	private String[] editMsgs;
	protected IProject project;
	private boolean isEdit;
	protected Text url;
	public Resource getService() {
		return service;
	}
	public void setService(Resource service) {
		this.service = service;
	}
	/**
	 * True while updateDispatch may refill the handler field. Typing clears it, and emptying the
	 * field sets it again.
	 */
	protected boolean autoUpdateDispatch = true;
	/**
	 * Cleared when the user picks an existing method through Browse, so okPressed then skips
	 * generating a handler class.
	 */
	protected boolean createDispatchClass = true;
	
	protected Text dispatch;
	/**
	 * Stays false until the dialog area is built, and is briefly false while validate writes the
	 * field itself, so modify events fired at those times return at once.
	 */
	private boolean validationEnabled = false;
	private String handlerBodyTemplate;
	protected String handlerLabel;
	
	public DetailsDialog(Shell parentShell, IProject project) {
		super(parentShell);
		this.project = project;
	}
	
	protected void setDefaultMessages(String title, String msg) {
		defaultMsgs = new String[2];
		defaultMsgs[0] = title;
		defaultMsgs[1] = msg;
	}
	
	protected void setEditMessages(String title, String msg) {
		editMsgs = new String[2];
		editMsgs[0] = title;
		editMsgs[1] = msg;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Control ret = super.createDialogArea(parent);
		getShell().setText(isEdit ? editMsgs[0] : defaultMsgs[0]);
		super.setMessage(isEdit ? editMsgs[1] : defaultMsgs[1]);
		final Composite comp = new Composite((Composite) ret, SWT.NONE);
		comp.setLayout(new GridLayout(3, false));
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		doCreateDialogArea(comp);
		validationEnabled = true;
		return ret;
	}
	
	/**
	 * A new item starts with OK disabled until a validate pass finds no error; an edited item
	 * starts with OK enabled.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control ret = super.createContents(parent);
		if (!isEdit) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		return ret;
	}
	
	protected abstract void doCreateDialogArea(Composite composite); 
	
	public void validate() {
		if (!validationEnabled) {
			return;
		}
		setErrorMessage(null); //clean previous message
		
		if (dispatch != null) {
			if (autoUpdateDispatch) {
				// Validation is switched off around setText so that the field's modify listener,
				// which calls validate, does not recurse. The finally block turns it back on even
				// if updateDispatch throws.
				validationEnabled = false;
				try{
					String updated = updateDispatch();
					if (updated != null)
						dispatch.setText(updated);
				}finally{
					validationEnabled = true;
				}
				// The modify listener fired by setText has just set this flag to false, so it is
				// set back to true to keep later passes refilling the field.
				autoUpdateDispatch = true;
			}
			
			validateDispatch();
		}
	}
	
	/**
	 * Returning null leaves the field unchanged; subclasses override this to derive a handler
	 * name.
	 */
	protected String updateDispatch() {
		return null;
	}

	/**
	 * OK is enabled exactly when the message is null. Before the button bar exists, getButton
	 * returns null and only the message is set.
	 */
	@Override
	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		Button btn = this.getButton(IDialogConstants.OK_ID);
		if(btn != null){
			btn.setEnabled(newErrorMessage == null);
		}
	} 
	
	public void setHandlerBodyTemplate(String handlerBodyTemplate) {
		this.handlerBodyTemplate = handlerBodyTemplate;
	}
	
	public String getHandlerBodyTemplate() {
		return handlerBodyTemplate;
	}
	
	/**
	 * Fills one row of the three-column grid with three widgets: a link that asks for the handler
	 * class to be created and opened, the text field, and a Browse button.
	 */
	protected void addHandlerField(Composite composite, String label,
			String tooltip, final boolean isResource) {
		handlerLabel = label;
		final Link link = new Link(composite, SWT.NONE);
		link.setText("<a>" + handlerLabel + "</a>");
		link.setToolTipText(tooltip);
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createAndOpenHandlerClass(true);
			}
		});
		
		dispatch = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		dispatch.setLayoutData(gd);
		// Typing non-empty text stops automatic refilling, and clearing the field turns it back
		// on.
		dispatch.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				autoUpdateDispatch = false;
				if(dispatch.getText().length() == 0) {
					autoUpdateDispatch = true;
				}
				validate();
			}
		});
		Button browse = new Button(composite, SWT.NONE);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browseButtonSelected(isResource);
			}
		});
	}
	
	/**
	 * When both a class and a method are chosen, the field becomes the backslash-separated class
	 * name, two colons and the method name. For example, class Foo in namespace App with method
	 * run gives App\Foo::run.
	 */
	private void browseButtonSelected(boolean isResource)  {
		IType type = DialogUtils.chooseClass(getShell(), project, isResource);
		IMethod method = null;
		if (type != null && !isResource) {
			method = DialogUtils.chooseMethod(getShell(), type);
		}
		if (type != null && method != null) {
			final String signature = type.getFullyQualifiedName("\\") + "::" + method.getElementName();
			dispatch.setText(signature);
			autoUpdateDispatch = false;
			createDispatchClass = false;
			validate();
		}
	}
	
	/**
	 * Variant used by provider fields. The class chooser gets the resource flag only when this
	 * object is exactly a ResourceDetailsDialog, a method is requested whenever a class is chosen,
	 * and automatic refilling is left as it was.
	 */
	private void browseButtonSelected2() {
		IType type = DialogUtils.chooseClass(getShell(), project,
				this.getClass().equals(ResourceDetailsDialog.class));
		IMethod method = null;
		if (type != null) { 
			method = DialogUtils.chooseMethod(getShell(), type);
		}
		if (type != null && method != null) {
			final String signature = type.getFullyQualifiedName("\\") + "::"
					+ method.getElementName();
			dispatch.setText(signature);
			createDispatchClass = false;
			validate();
		}
	}
	
	/**
	 * The caller's listener is the only modify listener on this field, so validation on typing
	 * happens only if that listener triggers it.
	 */
	protected void addProviderMethodField(Composite composite, String label,
			String tooltip, String handlerBodyTemplate, ModifyListener listener) {
		this.handlerBodyTemplate = handlerBodyTemplate;
		handlerLabel = label;

		final Link link = new Link(composite, SWT.NONE);
		link.setText("<a>" + handlerLabel + "</a>");
		link.setToolTipText(tooltip);
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createAndOpenHandlerClass(true);
			}
		});

		dispatch = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		dispatch.setLayoutData(gd);
		if (listener != null) {
			dispatch.addModifyListener(listener);
		}
		Button browse = new Button(composite, SWT.NONE);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browseButtonSelected2();
			}
		});
	}
	
	/**
	 * Checks run in order and stop at the first failure: unparsable text, empty method, empty
	 * class, then the identifier characters. For example, Foo::bar passes, while Foo::2bar fails
	 * on the first character of the method name.
	 */
	protected void validateDispatch() {
		final String dispatchText = dispatch.getText();
		final FullyQualifiedMethodName fqname = HandlerFactory
				.toFullyQualifiedMethodName(dispatchText);

		if (fqname == null) {
			setErrorMessage(handlerLabel + " name is invalid. Expected ClassName::methodName");
			return;
		}
		final String className = fqname.getClassname();
		final String methodName = fqname.getMethod();

		if (methodName.length() == 0) {
			setErrorMessage(handlerLabel + " method name is empty");
			return;
		}
		if (className.length() == 0) {
			setErrorMessage(handlerLabel + " class name is missing");
			return;
		}
		
		// Reading the first character is safe here because empty names were already rejected
		// above.
		char[] c1 = methodName.toCharArray();
		if (!Character.isJavaIdentifierStart(c1[0])) {
			setErrorMessage("Invalid method name: " + methodName);
			return;
		}
		for (int i = 1; i < c1.length; i++) {
			if (!Character.isJavaIdentifierPart(c1[i])) {
				setErrorMessage("Invalid method name: " + methodName);
				return;
			}
		}
		
		char[] c2 = className.toCharArray();
		if (!Character.isJavaIdentifierStart(c2[0])) {
			setErrorMessage("Invalid class name: " + className);
			return;
		}
		for (int i = 1; i < c2.length; i++) {
			if (!Character.isJavaIdentifierPart(c2[i])) {
				setErrorMessage("Invalid class name: " + className);
				return;
			}
		}
	}
	
	/**
	 * Applies the same checks as validateDispatch to the given text and label; it only sets the
	 * error message.
	 */
	protected void validateCallback(String callbackText, String handlerLabel) {
		final FullyQualifiedMethodName fqname = HandlerFactory
				.toFullyQualifiedMethodName(callbackText);

		if (fqname == null) {
			setErrorMessage(handlerLabel + " name is invalid. Expected ClassName::methodName");
			return;
		}
		final String className = fqname.getClassname();
		final String methodName = fqname.getMethod();

		if (methodName.length() == 0) {
			setErrorMessage(handlerLabel + " method name is empty");
			return;
		}
		if (className.length() == 0) {
			setErrorMessage(handlerLabel + " class name is missing");
			return;
		}
		
		char[] c1 = methodName.toCharArray();
		if (!Character.isJavaIdentifierStart(c1[0])) {
			setErrorMessage("Invalid method name: " + methodName);
			return;
		}
		for (int i = 1; i < c1.length; i++) {
			if (!Character.isJavaIdentifierPart(c1[i])) {
				setErrorMessage("Invalid method name: " + methodName);
				return;
			}
		}
		
		char[] c2 = className.toCharArray();
		if (!Character.isJavaIdentifierStart(c2[0])) {
			setErrorMessage("Invalid class name: " + className);
			return;
		}
		for (int i = 1; i < c2.length; i++) {
			if (!Character.isJavaIdentifierPart(c2[i])) {
				setErrorMessage("Invalid class name: " + className);
				return;
			}
		}
	}

	/**
	 * Does nothing in this class. The link passes true and okPressed passes false.
	 */
	protected void createAndOpenHandlerClass(boolean forceOpen) {
	}
	
	public void setEdit(boolean b) {
		isEdit = b;
	}
	
	public abstract void setObject(Instruction instr);
	
	/**
	 * A handler class is generated only when a handler field exists and its name was not picked
	 * through Browse.
	 */
	protected void okPressed() {
		if (dispatch != null) {
			if (createDispatchClass) {
				createAndOpenHandlerClass(false);
			}
		}
		super.okPressed();
	}
}
