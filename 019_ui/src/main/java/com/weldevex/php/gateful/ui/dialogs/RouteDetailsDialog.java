/*
 * Edits an RPC route in a dialog with a URL field, an HTTP method combo, a request-parameter
 * table, a handler method field and an authentication checkbox. The URL and the table stay in sync
 * through url2Parameters and parameters2Url, as edits in either one rewrite the other. setObject
 * and setAuthenticationEnabled must precede creation of the dialog area, which reads the route,
 * params and the flag. okPressed copies URL, dispatch, the selected method and the parameters into
 * the route, then updates the handler method's signature to match. createAndOpenHandlerClass
 * generates the RPC handler in a UI job.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.codegen.FullyQualifiedMethodName;
import com.weldevex.php.gateful.ui.codegen.HandlerBuilder;
import com.weldevex.php.gateful.ui.codegen.HandlerFactory;
import com.weldevex.php.gateful.ui.diagram.GatefulConstants;
import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.gateful.ui.tables.ParametersTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class RouteDetailsDialog extends DetailsDialog {

	protected Combo method;
	/**
	 * Consulted only while building the checkbox, so it must be set before the dialog area is
	 * created.
	 */
	private boolean authenticationEnabled;

	TableViewer paramsViewer;
	/**
	 * Working parameter list rewritten by both sync directions and copied into the route in
	 * okPressed.
	 */
	List<Parameter> params;

	public RouteDetailsDialog(Shell parentShell, IProject project) {
		super(parentShell, project);
		setDefaultMessages("Add New RPC Service", "Create new service.");
		setEditMessages("Edit RPC Service", "Edit service.");
		setHandlerBodyTemplate("return array();");
	}

	/**
	 * Order matters: the table reads the URL text, and updateDispatch reads the method combo.
	 */
	protected void doCreateDialogArea(Composite comp) {
		setTitle("RPC Service");

		createUrlText(comp);
		createMethodsCombo(comp);
		createParametersTable(comp);
		createHandlerField(comp);
		dispatch.setText(service.getDispatch());
		createAuthenticationCheckbox(comp);
	}

	private void createHandlerField(Composite comp) {
		addHandlerField(comp, "Handler Method", "RPC handler method", false);
	}

	private void createUrlText(Composite comp) {
		Label label = new Label(comp, SWT.NONE);
		label.setText("URL");

		url = new Text(comp, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		url.setLayoutData(gd);
		// An empty route name starts as "/" so the field is never blank on open. This is set
		// before the listeners are attached, while paramsViewer is still null.
		url.setText(service.getName().length() == 0 ? "/" : service.getName());

		// The caret goes to the end of the text.
		url.setSelection(url.getText().length());
		url.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Each edit reparses params, refreshes the table and revalidates.
				GatewayUtils.url2Parameters(params, url.getText());
				paramsViewer.refresh();
				validate();
			}
		});
		
		url.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				// Losing focus re-syncs the table but does not revalidate.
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
		// The blank labels are spacer cells that keep the toolbar and later rows aligned in the
		// grid.
		new Label(comp, SWT.NONE);
		paramsTable.createParamsToolbar(comp);

		new Label(comp, SWT.NONE);
		// Initial parameters come from the starting URL.
		GatewayUtils.url2Parameters(params, url.getText());
		paramsViewer.refresh();
		paramsTable.addInputChangeListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Rebuilding the URL from the table triggers the URL modify listener, which
				// reparses it into params.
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
				// Each toggle updates the route immediately, even if the dialog is later
				// cancelled.
				if (((Button) event.widget).getSelection()) {
					service.setAuthenticate(true);
				} else {
					service.setAuthenticate(false);
				}
			}
		});

		//set from service
		authenticate.setSelection(service.isAuthenticate());
		// Disabled authentication greys out and unchecks the box. A programmatic setSelection
		// fires no Selection event, so the route's flag itself is unchanged.
		if (!authenticationEnabled) {
			authenticate.setEnabled(false);
			authenticate.setSelection(false);
		}

	}

	private void createMethodsCombo(Composite comp) {
		Label label = new Label(comp, SWT.NONE);
		label.setText("Method");

		method = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		method.setLayoutData(gd2);

		String[] literals = GatefulConstants.getHTTPMethods();
		// The route stores its methods as one comma-separated string.
		List<String> routeMethods = Arrays.asList(((Route) service).getMethods().split(","));
		int selectedIndicesIdx = 0;
		// Finds the first HTTP method literal that the route contains. If the literals were GET,
		// POST, PUT and the route held "POST,PUT", the loop would stop at index 1.
		for (int i = 0; i < literals.length; i++) {
			if (!routeMethods.contains(literals[i])) {
				selectedIndicesIdx++;
			} else {
				break;
			}
		}
		// No match leaves the index equal to literals.length, so it falls back to the first
		// literal.
		if (selectedIndicesIdx >= literals.length) {
			selectedIndicesIdx = 0;
		}
		method.setItems(literals);
		method.select(selectedIndicesIdx);
		method.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {

				// Changing the method revalidates the dialog.
				validate();
			}
		});
	}

	public void validate() {
		super.validate();

		// The URL check runs after the inherited validation.
		validateUrl();
	}

	private void validateUrl() {
		String urlpath = url.getText();
		// Unlike the RESTful dialog, no [/:id] suffix is required here; only emptiness and URL
		// syntax are checked.
		if (urlpath.length() == 0) {
			setErrorMessage("URL is empty");
			return;
		}
		try {
			// The host prefix makes the path parseable as an absolute java.net.URL; the exception
			// message becomes the error text.
			new URL("http://localhost/" + urlpath);
		} catch (MalformedURLException e) {
			setErrorMessage(e.getMessage());
			return;
		}
	}

	protected void okPressed() {
		service.setName(url.getText());
		// setMethods receives only the single method selected in the combo.
		service.setDispatch(dispatch.getText());
		((Route) service).setMethods(method.getItem(method.getSelectionIndex()));

		// Reparsing guarantees the saved parameters match the final URL text.
		GatewayUtils.url2Parameters(params, url.getText());
		paramsViewer.refresh();
		service.getParameters().clear();
		service.getParameters().addAll(params);
		//keep method parameters in sync
		try {
			// The handler method's signature is updated from the route's new parameter list. A
			// failure is only logged, and the dialog still closes.
			HandlerFactory.setMethodSignatureParameters(project, service.getDispatch(), service.getParameters(), new NullProgressMonitor());
		} catch (CoreException e) {
			Activator.log(e);
		}

		super.okPressed();
	}

	@Override
	public void setObject(Instruction instr) {
		// The cast requires a Route, and this must run before the dialog area is created.
		service = (Route) instr;
		params = GatewayUtils.cloneList(service.getParameters());
	}

	@Override
	protected void createAndOpenHandlerClass(final boolean forceOpen) {
		//do as job
		final String dispatchFQNameString = dispatch.getText();
		UIJob job = new UIJob("Opening " + handlerLabel + " class") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {

				FullyQualifiedMethodName fullName = HandlerFactory.toFullyQualifiedMethodName(dispatchFQNameString);
				if (fullName == null) {
					return new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui", "Invalid " + handlerLabel + " name.");
				}

				// HandlerBuilder maps the parsed method name to the handler file.
				IFile file = HandlerBuilder.getFile(project, fullName);

				// No project is passed to the finder here, unlike the RESTful dialog.
				RequestParametersFinder rpf = new RequestParametersFinder(service, null);
				RequestParameters params = rpf.findAll();

				try {
					// The editor opens only if generation changed the file or forceOpen is set. A
					// CoreException's status is returned from the job.
					boolean changed = HandlerFactory.createRPCServiceHandler(file, fullName, params, getHandlerBodyTemplate(), new NullProgressMonitor());
					if (changed || forceOpen) {
						DialogUtils.openInEditor(file, "org.eclipse.php.editor");
					}
				} catch (CoreException e) {
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}
		};

		// DECORATE is a low scheduling priority.
		job.setPriority(Job.DECORATE);
		job.schedule();
	}

	@Override
	protected String updateDispatch() {
		// The dispatch is derived from the URL, the selected HTTP method and the route itself.
		return GatewayUtils.createRouteDispatch(true, url.getText(), method.getItem(method.getSelectionIndex()), (Route) service);
	}

	public boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}

	public void setAuthenticationEnabled(boolean authenticationEnabled) {
		this.authenticationEnabled = authenticationEnabled;
	}

}
