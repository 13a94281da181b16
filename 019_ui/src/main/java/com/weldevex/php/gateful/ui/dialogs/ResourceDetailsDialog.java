/*
 * Edits a RESTful resource in a dialog that holds a URL field, a request-parameter table, a
 * handler class field and an authentication checkbox. The URL and the table are kept in sync in
 * both directions. Typing in the URL reparses it into the parameter list with url2Parameters.
 * Changes in the table rebuild the URL with parameters2Url. setObject and setAuthenticationEnabled
 * must be called before the dialog area is built, because building it reads both. okPressed writes
 * the URL, dispatch and parameters back into the resource, and createAndOpenHandlerClass generates
 * the handler PHP file under the project's src folder.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.codegen.FullyQualifiedClassName;
import com.weldevex.php.gateful.ui.codegen.HandlerFactory;
import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.gateful.ui.tables.ParametersTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class ResourceDetailsDialog extends DetailsDialog {

	/**
	 * Read only while the checkbox is built, so changing it after the dialog area exists has no
	 * visible effect.
	 */
	private boolean authenticationEnabled;

	TableViewer paramsViewer;
	/**
	 * Working list shown by the table and rewritten by both sync directions; it reaches the
	 * resource only through okPressed.
	 */
	List<Parameter> params;

	/**
	 * Sets titles for add and edit mode and the body used for generated handler code.
	 */
	public ResourceDetailsDialog(Shell parentShell, IProject project) {
		super(parentShell, project);
		setDefaultMessages("Add New RESTful Service", "Create new service.");
		setEditMessages("Edit RESTful Service", "Edit service.");
		setHandlerBodyTemplate("return array();");
	}

	protected void doCreateDialogArea(Composite comp) {
		setTitle("RESTful Resource");
		// The URL text comes first because createParametersTable reads url.getText() to seed the
		// parameter list.
		createUrlText(comp);
		createParametersTable(comp);
		createHandlerField(comp);
		dispatch.setText(service.getDispatch());
		createAuthenticationCheckbox(comp);
	}

	private void createHandlerField(Composite comp) {
		addHandlerField(comp, "Handler Class", "RESTFul handler controller class", true);
	}

	private void createUrlText(Composite comp) {
		Label label = new Label(comp, SWT.NONE);
		label.setText("URL");

		url = new Text(comp, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		url.setLayoutData(gd);
		// The text is set before any listener is added, so this first value does not fire
		// modifyText, whose paramsViewer is still null at this point.
		url.setText(service.getName());

		// Places the caret after the first character rather than selecting text.
		url.setSelection(1);
		url.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Each edit reparses the URL into params, redraws the table and revalidates, so
				// error messages track every keystroke.
				GatewayUtils.url2Parameters(params, url.getText());
				paramsViewer.refresh();
				validate();
			}
		});

		url.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				// Re-syncs the table when focus leaves, without revalidating.
				GatewayUtils.url2Parameters(params, url.getText());
				paramsViewer.refresh();
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
		});
	}

	private void createParametersTable(Composite comp) {
		Label parameters = new Label(comp, SWT.NONE);
		parameters.setText("Request Parameters");

		GridData gdp = new GridData();
		gdp.verticalAlignment = SWT.CENTER;

		ParametersTable paramsTable = new ParametersTable(comp);
		paramsTable.createParamsPopupMenu();
		paramsViewer = paramsTable.getParamsViewer();
		GridData gdpv = new GridData(GridData.FILL_BOTH);
		gdpv.heightHint = 70;
		gdpv.horizontalSpan = 2;

		paramsViewer.getControl().setLayoutData(gdpv);
		paramsTable.setInput(params);
		// Empty labels fill grid cells so the following control lands in the intended column.
		new Label(comp, SWT.NONE);
		paramsTable.createParamsToolbar(comp);

		new Label(comp, SWT.NONE);
		// Seeds the table from the initial URL, so segments already in the URL appear as
		// parameters when the dialog opens.
		GatewayUtils.url2Parameters(params, url.getText());
		paramsViewer.refresh();
		paramsTable.addInputChangeListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Table edits rebuild the URL. url.setText then fires the modify listener, which
				// parses the new URL back into params and revalidates.
				String newUrl = GatewayUtils.parameters2Url((List) paramsViewer.getInput(), url.getText());
				url.setText(newUrl);
			}
		});

	}

	private void createAuthenticationCheckbox(Composite comp) {

		Composite authComposite = new Composite(comp, SWT.NONE);
		authComposite.setLayout(new GridLayout(1, true));
		GridData gdac = new GridData(GridData.FILL_HORIZONTAL);
		gdac.horizontalSpan = 2;
		authComposite.setLayoutData(gdac);

		Button authenticate = new Button(authComposite, SWT.CHECK);
		authenticate.setText("Requires authentication");

		authenticate.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The flag is written to the resource on each toggle, not deferred to okPressed.
				if (((Button) event.widget).getSelection()) {
					service.setAuthenticate(true);
				} else {
					service.setAuthenticate(false);
				}
			}
		});

		//set from service
		authenticate.setSelection(service.isAuthenticate());
		// When authentication is disabled, the box is greyed out and unchecked. SWT's setSelection
		// sends no Selection event, so the resource's own flag keeps its value.
		if (!authenticationEnabled) {
			authenticate.setEnabled(false);
			authenticate.setSelection(false);
		}

	}

	/**
	 * The checks run in order and stop at the first failure, so only one error message is shown:
	 * the name must parse, the class name must be non-empty and a valid Java identifier, and the
	 * class must be a REST controller.
	 */
	protected void validateDispatch() {
		String dispatchText = dispatch.getText();
		FullyQualifiedClassName fqname = HandlerFactory.toFullyQualifiedClassName(dispatchText);
		if (fqname == null) {
			setErrorMessage(handlerLabel + " name is invalid. Expected ClassName");
			return;
		}

		String className = fqname.getClassname();
		if (className.length() == 0) {
			setErrorMessage(handlerLabel + " class name is missing");
			return;
		}

		// The length check above guarantees that chars[0] exists. "2Foo" fails on its first
		// character and "Foo-Bar" fails on the '-'.
		char[] chars = className.toCharArray();
		if (!Character.isJavaIdentifierStart(chars[0])) {
			setErrorMessage("Invalid class name: " + className);
			return;
		}
		for (int i = 1; i < chars.length; i++) {
			if (!Character.isJavaIdentifierPart(chars[i])) {
				setErrorMessage("Invalid class name: " + className);
				return;
			}
		}

		// If the project model cannot be queried, the ModelException is swallowed and the name is
		// left without an error.
		try {
			if (GatewayUtils.isRestController(dispatchText, project)) {
				return;
			}

			setErrorMessage("Class must extend/be instance of Zend\\Mvc\\Controller\\AbstractRestfulController");

		} catch (ModelException e) {
			// ignored, no error message is set
		}
	}

	/**
	 * The URL check runs after the inherited checks.
	 */
	public void validate() {
		super.validate();

		validateUrl();
	}

	/**
	 * "/users[/:id]" passes both text checks, while "/users" fails the suffix test.
	 */
	private void validateUrl() {
		String urlpath = url.getText();
		if (urlpath.length() == 0) {
			setErrorMessage("URL is empty.");
			return;
		}

		if (!urlpath.endsWith("[/:id]")) {
			setErrorMessage("RESTful Service URL must contain the optional :id parameter segment.");
			return;
		}
		try {
			// The path is prefixed with a host so that java.net.URL can parse it as an absolute
			// URL; only the exception text is reported.
			new URL("http://localhost/" + urlpath);
		} catch (MalformedURLException e) {
			setErrorMessage(e.getMessage());
			return;
		}
	}

	protected void okPressed() {
		service.setName(url.getText());
		service.setDispatch(dispatch.getText());
		// Reparsing the final text makes params match the URL even if no modify or focus event
		// followed the last change.
		GatewayUtils.url2Parameters(params,url.getText());
		paramsViewer.refresh();
		// The resource's parameter list is replaced wholesale by the dialog's list.
		service.getParameters().clear();
		service.getParameters().addAll(params);
		super.okPressed();
	}

	@Override
	public void setObject(Instruction instr) {
		// The cast requires a Resource instruction. This must run before the dialog area is
		// created, since the URL field and table read service and params.
		service = (Resource) instr;
		params = GatewayUtils.cloneList(service.getParameters());
	}

	@Override
	protected void createAndOpenHandlerClass(final boolean forceOpen) {

		//do as job
		final String dispatchFQNameString = dispatch.getText();
		UIJob job = new UIJob("Opening " + handlerLabel + " class") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {

				FullyQualifiedClassName fullName = HandlerFactory.toFullyQualifiedClassName(dispatchFQNameString);
				if (fullName == null) {
					return new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui", "Invalid " + handlerLabel + " name.");
				}

				String namespace = fullName.getNamespace();
				String className = fullName.getClassname();

				// Namespace backslashes become path separators: for example, namespace
				// App\Controller and class Users give App/Controller/Users.php.
				IPath newFilePath = new Path(namespace.replace("\\", Character.toString('/')) + '/' + className + ".php");

				//open it in editor
				IFile file = project.getFolder("src").getFile(newFilePath);

				RequestParametersFinder rpf = new RequestParametersFinder(service, project);
				RequestParameters params = rpf.findAll();

				try {
					// The editor opens only when generation changed the file or the caller forces
					// it. A CoreException is returned as the job's status.
					boolean changed = HandlerFactory.createRESTfulResourceClass(file, namespace, className, params, new NullProgressMonitor());
					if (changed || forceOpen) {
						DialogUtils.openInEditor(file, "org.eclipse.php.editor");
					}
				} catch (CoreException e) {
					return e.getStatus();
				}

				return Status.OK_STATUS;
			}
		};

		// DECORATE gives the job a low scheduling priority.
		job.setPriority(Job.DECORATE);
		job.schedule();
	}

	@Override
	protected String updateDispatch() {
		return GatewayUtils.createResourceDispatch(url.getText());
	}

	public boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}

	public void setAuthenticationEnabled(boolean authenticationEnabled) {
		this.authenticationEnabled = authenticationEnabled;
	}

}
