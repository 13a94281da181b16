/*
 * Provides a workbench view for sending HTTP test requests to a route or resource picked in a
 * diagram editor, and for showing the formatted response. A page selection passes through
 * RouteSelectionListener and getRouteFromSelection to setRoute, which fills the URL, picks a
 * method radio and loads the parameters table; any change to the table's input regenerates the
 * body text according to the Content-Type in the headers box. sendRequest or debugRequest verifies
 * the URL, then executeRequest builds a TestRequest from the URL, method, headers, body and
 * parameters, disables the form and runs TesterRunnable on a new thread. When the test ends, the
 * result is posted back to the display thread, rendered with style ranges into rawResponse, and
 * the form is enabled again.
 */
package com.weldevex.php.gateful.ui.views;

import com.weldevex.php.debug.internal.ui.launching.DebugURL;
import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.dialogs.TestViewAuthenticateDialog;
import com.weldevex.php.gateful.ui.editor.GatefulEditor;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.gateful.ui.tables.RequestParamValueEditingSupport;
import com.weldevex.php.gateful.ui.tables.RequestParametersTable;
import com.weldevex.php.gateful.ui.testing.ServiceTester;
import com.weldevex.php.gateful.ui.testing.TestRequest;
import com.weldevex.php.gateful.ui.testing.TestResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.ui.platform.GraphitiShapeEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class TestServiceViewPart extends ViewPart
{
	/**
	 * Runs one test request off the UI thread, then queues the display update; on an exception it
	 * creates a TestResult if none exists yet and stores the error text in it.
	 */
	private final class TesterRunnable implements Runnable {
		private final TestRequest req;
		private TestResult result = null;
		/**
		 * Created inside run on the worker thread; abort forwards to whatever instance is stored
		 * here.
		 */
		private ServiceTester tester;

		private TesterRunnable(TestRequest req) {
			this.req = req;
		}

		public void run() {
			try {				
				tester = new ServiceTester();
				result = tester.test(req);
			} catch (CoreException e) {
				e.printStackTrace();
				if (result == null) {
					result = new TestResult();
				}
				// Error text is the cause (or nothing), a space, then the message: with no cause
				// and message "timeout" the shown text is " timeout".
				result.setError((e.getCause() != null ? e.getCause() : "") + " " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				if (result == null) {
					result = new TestResult();
				}
				result.setError((e.getCause() != null ? e.getCause() : "") + " " + e.getMessage());
			}
			// Widgets may only be touched on the display thread, so the result is handed over with
			// asyncExec instead of being applied here.
			Display.getDefault().asyncExec(new Runnable() {
				
				public void run() {
					// The view can be closed while the request is still running; in that case the
					// result is dropped.
					if (rawResponse == null || rawResponse.isDisposed()) return;
					setRequestResult(result);
					// Re-enables the request controls and disables Cancel, undoing the
					// setEnabled(false) made in executeRequest.
					setEnabled(true);
				}
			});
		}

		public void abort() {
			tester.abort();			
		}
	}

	/**
	 * Selections that do not resolve to a Route or Resource are ignored, so the form keeps the
	 * previously shown route.
	 */
	public class RouteSelectionListener implements ISelectionListener {
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			Instruction route = getRouteFromSelection(selection);
			if (route != null) {				
				setRoute(route);
			}
		}
	}

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.weldevex.php.gateful.ui.views.testService";

	/**
	 * Placeholder shown in gray; executeRequest compares the body to this exact text and does not
	 * send it.
	 */
	private static final String BODY_DEFAULT = "Body\n";
	/**
	 * Placeholder for the headers box; executeRequest does not filter it, so these headers are
	 * sent as typed, and formatBody reads its Content-Type to pick the JSON body format.
	 */
	private static final String HEADERS_DEFAULT = "Content-Type: application/json\nAccept: */*\n";

	private Text url;

	private TextViewer headers;

	private TableViewer parameters;

	/**
	 * Kept so dispose can unregister the same listener instance from the page.
	 */
	private ISelectionListener sellistener;

	/**
	 * One radio per RequestMethod enum literal; each button's data holds the literal name used by
	 * getMethod and setMethod.
	 */
	private Button[] methodRadios;

	private StyledText rawResponse;

	private Label time;

	private ColorManager colorManager;

	private ResponseFormatter formatter;

	private TargetUrlMapper targetMapper;

	private Font responseFont;

	/**
	 * The most recently started request; cancelRequest aborts this one.
	 */
	private TesterRunnable testerRunnable;

	private IAction cancelRequestAction;

	private IAction debugAction;

	private IAction runAction;

	private TextViewer reqBody;

	/**
	 * Remembered between dialog openings and passed back to the dialog as initial values.
	 */
	private String username = "";

	private String password = "";

	/**
	 * Set as a side effect of getRouteFromSelection and later handed to RequestParametersFinder in
	 * setRoute.
	 */
	private IProject project;

	/**
	 * Foreground captured before a placeholder turns gray; each setDefaultText call overwrites it,
	 * so it holds the colour of the last widget set up (the body box).
	 */
	private Color defaultColor;

	public TestServiceViewPart() {
		colorManager = new ColorManager();
		formatter = new ResponseFormatter(colorManager);
		// The target mapper comes from the plug-in activator and is shared with it; the colour
		// manager is shared with the formatter.
		targetMapper = Activator.getDefault().getTargetMapper();
	}
		
	/**
	 * Only the first selected element is examined; it must be a Graphiti shape edit part whose
	 * diagram editor is a GatefulEditor, and the project of that editor's file is recorded before
	 * the business object is checked.
	 */
	protected Instruction getRouteFromSelection(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			Object o = ssel.getFirstElement();
			if (o instanceof GraphitiShapeEditPart) {
				GraphitiShapeEditPart dep = (GraphitiShapeEditPart) o;
				PictogramElement pe = dep.getPictogramElement();
				GatefulEditor editor = (GatefulEditor) dep.getFeatureProvider().getDiagramTypeProvider().getDiagramEditor();
				IFile editorFile= editor.getFile();
				project = editorFile.getProject();
				Object bo = dep.getFeatureProvider().getBusinessObjectForPictogramElement(pe);
				// Both Route and Resource objects are accepted and returned as Instruction;
				// anything else yields null.
				if (bo != null && (bo instanceof Route || bo instanceof Resource)) {					
					return (Instruction) bo;
				}
			}
		}
		return null;
	}	

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		// Five-column grid: the URL label, URL text and toolbar take the first row, and the
		// request/response container below spans all five columns.
		composite.setLayout(new GridLayout(5, false));
		
		createUrlField(composite);
		Composite sash = new Composite(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 5;
		sash.setLayoutData(gd);
		
		sash.setLayout(new GridLayout(1, false));
		createRequestArea(sash);
		createResponseArea(sash);
		// Registered only after all widgets exist, so a selection event can never reach setRoute
		// before the URL field is created.
		registerSelectionListener();
		
		//initial route
		ISelection sel = getSite().getPage().getSelection();
		// Applies the selection that already exists when the view opens, since the listener only
		// reports later changes.
		Instruction route = getRouteFromSelection(sel);
		if (route != null) {
			setRoute(route);
		}
	}

	private Composite createResponseArea(Composite composite) {
		Composite responseComposite = new Composite(composite, SWT.NONE);
		responseComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		responseComposite.setLayoutData(gd );
		
		time  = new Label(responseComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		time.setLayoutData(gd );
		time.setText("Response");
		rawResponse = new StyledText(responseComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.READ_ONLY);
		GridData gd2 = new GridData(GridData.FILL_BOTH);
		gd2.horizontalSpan = 2;
		gd2.minimumHeight = 100;
		rawResponse.setLayoutData(gd2);
		
		Display d = Display.getDefault();
		// Takes the first scalable Courier font; if there is none, responseFont stays null and the
		// widget keeps the default font.
		FontData [] fontList = d.getFontList ("Courier", true);
		if (fontList != null && fontList.length > 0) {
			// This font is created and owned by the view and released in dispose.
			responseFont = new Font (d, fontList [0]);
		}
		rawResponse.setFont(responseFont);
		rawResponse.setAlwaysShowScrollBars(false);
		return responseComposite;
	}
	
	private void registerSelectionListener() {
		sellistener = new RouteSelectionListener();
		getSite().getPage().addSelectionListener(sellistener);
	}

	/**
	 * The order of the calls below is the top-to-bottom order of the controls in the two-column
	 * request grid.
	 */
	private Composite createRequestArea(Composite composite) {
		Composite requestComposite = new Composite(composite, SWT.NONE);
		requestComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		requestComposite.setLayoutData(gd );		
		createParametersTable(requestComposite);
		createMethodRadios(requestComposite);
		createAuthenticateCheckbox(requestComposite);
		createHeadersTextBox(requestComposite);
		createBodyTextBox(requestComposite);
		return requestComposite;
	}

	/**
	 * Checking the box opens the credentials dialog prefilled with the stored values; cancelling
	 * it (null) strips the header and unchecks the box, and unchecking strips the header.
	 */
	private void createAuthenticateCheckbox(Composite composite) {
		Button b = new Button(composite, SWT.CHECK);
		b.setText("Authentication required");
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumHeight = 20;
		gd.horizontalSpan = 2;
		b.setLayoutData(gd);
		b.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (((Button)e.widget).getSelection()) {
					// On success the returned array holds the user name at index 0 and the
					// password at index 1.
					String [] credentials = TestViewAuthenticateDialog.getUserInput(composite.getShell(), username, password);
					if (credentials != null) { 
						username = credentials[0];
						password = credentials[1];
						addAuthenticateHeader(username, password);
					} else {
						removeAuthenticateHeader();
						((Button)e.widget).setSelection(false);
					}
				} else {
					removeAuthenticateHeader();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {				
			}
		});
	}

	/**
	 * Strips any existing Basic header first so repeated checks don't stack headers; for user
	 * "user" and password "pw" the added line is "Authorization: Basic dXNlcjpwdw==".
	 */
	private void addAuthenticateHeader(String username, String password) {
		removeAuthenticateHeader();
		// getBytes uses the platform default charset for the credentials.
		String encoded = DataValue.Base64.encode(username.concat(":").concat(password).getBytes());
		String newHeader = "Authorization: Basic ".concat(encoded);
		StyledText headersText = headers.getTextWidget();
		String headersText2 = headersText.getText();
		// The header is appended with no separator, so it starts a line of its own only when the
		// current text ends with a newline, as HEADERS_DEFAULT does.
		headersText2 = headersText2.concat(newHeader);
		headers.getTextWidget().setText(headersText2);
	}
	
	private void removeAuthenticateHeader() {
		// The dot does not match newlines, so this removes the rest of the header line plus any
		// newlines that follow it.
		String pattern = "Authorization: Basic .*[\n]*";
		StyledText headersText = headers.getTextWidget();
		String headersText2 = headersText.getText();
		headersText2 = headersText2.replaceAll(pattern, "");
		headers.getTextWidget().setText(headersText2);
	}

	private void createBodyTextBox(Composite composite) {
		reqBody = new TextViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		StyledText tw = reqBody.getTextWidget();
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.minimumHeight = 40;
		tw.setLayoutData(gd);
		tw.setAlwaysShowScrollBars(false);
		setDefaultText(BODY_DEFAULT, reqBody.getTextWidget());
	}

	/**
	 * Used for generated bodies: the text is real content, not a placeholder, so the normal
	 * foreground saved by setDefaultText is restored.
	 */
	public void setBodyText(String defaultText, StyledText widget) {
		widget.setText(defaultText);
		if (defaultColor != null) {
			widget.setForeground(defaultColor);
		}
	}	
	
	/**
	 * Placeholder behaviour: the text starts gray; gaining focus on unchanged placeholder text
	 * only restores the normal colour without clearing it, and losing focus with an empty widget
	 * brings the gray placeholder back.
	 */
	private void setDefaultText(String defaultText, final StyledText widget) {
		widget.setText(defaultText);
		defaultColor = widget.getForeground();
		widget.setForeground(widget.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		widget.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Compared with the original placeholder string, so any edit leaves the colour
				// alone.
				if (widget.getText().equals(defaultText)) {
					widget.setForeground(defaultColor);
				}
			}
			@Override
			public void focusLost(FocusEvent e) {
				if (widget.getText().length() == 0) {
					widget.setText(defaultText);
					widget.setForeground(widget.getDisplay().getSystemColor(SWT.COLOR_GRAY));
				}
			}
		});
	}

	private void createHeadersTextBox(Composite composite) {
		headers = new TextViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		StyledText tw = headers.getTextWidget();
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.minimumHeight = 40;
		tw.setLayoutData(gd);
		tw.setAlwaysShowScrollBars(false);
		tw.setAlwaysShowScrollBars(false);
		setDefaultText(HEADERS_DEFAULT, tw);
	}

	private void createMethodRadios(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText("Method");
		Composite methods = new Composite(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		methods.setLayoutData(gd);
		methods.setLayout(new RowLayout());
		
		// Radios follow the enum literal order, and the first literal starts selected.
		EEnum reqMethods = GatefulPackage.eINSTANCE.getRequestMethod();
		methodRadios = new Button[reqMethods.getELiterals().size()];
		int i = 0;
		for (EEnumLiteral literal : reqMethods.getELiterals()) {
			Button b = new Button(methods, SWT.RADIO);
			methodRadios[i] = b;
			b.setText(literal.getName()); 
			b.setData(literal.getName());
			if (i == 0) {
				b.setSelection(true);
			}
			i++;
		}
	}

	protected void createParametersTable(Composite details) {
		RequestParametersTable rpTable = new RequestParametersTable(details);		
		rpTable.setValueColumnText("Value");
		rpTable.setValueColumnEditingSupport(new RequestParamValueEditingSupport(rpTable));
		parameters = rpTable.getParamsViewer();
		rpTable.createParamsPopupMenu();
		ToolBar toolbar = rpTable.createParamsToolbar(details);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		toolbar.setLayoutData(gd);
		// Each new table input (for example from setRoute) rebuilds the body, replacing anything
		// typed in the body box.
		rpTable.addInputChangeListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateBodyText();
			}
		});
	}

	private void updateBodyText() {
		RequestParameters params = (RequestParameters) parameters.getInput();
		List<RequestParameter> bodyParams = params.getBodyParameters();
		String newBody = formatBody(bodyParams);
		setBodyText(newBody, reqBody.getTextWidget());
	}

	/**
	 * JSON is the format unless the headers name another Content-Type; with parameters a=1, b
	 * empty and c=x it yields {\n\t"a" : "1",\n\t"c" : "x"\n}, and any other type yields
	 * "a=1&c=x". Names and values are copied verbatim.
	 */
	private String formatBody(List<RequestParameter> bodyParams) {
		String contentType = "application/json"; //in the absence of Content-Type: directive
		StyledText headersW = headers.getTextWidget();
        String headersText = headersW.getText();
        if (headersText.length() > 0) {           
            Map<String, String> headers = readKeyValuePairs(headersText);
            for (Map.Entry<String, String> header : headers.entrySet()) {
            	// The key match ignores case, but the value must equal "application/json" exactly,
            	// so "application/json; charset=utf-8" selects the form-style branch.
            	if (header.getKey().toLowerCase().equals("content-type")) {
            		contentType = header.getValue();
					break;
            	}
            }
        }
		
		StringBuilder newBody = null;
		if (contentType.equals("application/json")) {
			newBody = new StringBuilder("{\n\t");
			boolean isFirst = true;
			for (RequestParameter bp : bodyParams) {
				String value = bp.getValue();
				// Null or empty values are skipped in both formats, and isFirst ensures separators
				// only go between emitted pairs.
				if (value != null && value.length() > 0) {					
					if (!isFirst) {
						newBody.append(",\n\t");
					}
					isFirst = false;
					newBody.append("\"").append(bp.getName()).append("\" : ").append("\"").append(value).append("\"");
				}
			}
			newBody.append("\n}");
			
		} else {
			newBody = new StringBuilder("");
			boolean isFirst = true;
			for (RequestParameter bp : bodyParams) {
					String value = bp.getValue(); 
					if (value != null && value.length() > 0) {
						if (!isFirst) {
							newBody.append("&");
						}
						isFirst = false;
						newBody.append(bp.getName()).append("=").append(value);
					}
			}			
		}
		return newBody.toString();
	}
	
	private void createUrlField(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText("URL");
		
		url = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		url.setLayoutData(gd);
		url.setText("http://");	
		url.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Key code 13 is carriage return, so pressing Enter in the URL field sends the
				// request like the Run action.
				if (e.keyCode == 13) {
					sendRequest();
				}
			}
		});
		
		Composite buttonsBar = new Composite(composite, SWT.NONE);
		gd = new GridData(SWT.NONE);
		buttonsBar.setLayoutData(gd );
		buttonsBar.setLayout(new RowLayout());

		ToolBarManager tb = new ToolBarManager();
		runAction = new Action(){
			@Override
			public void run() {
				sendRequest();
			}
		};
		runAction.setImageDescriptor(Activator.getImageDescriptor("icons/nav_go.gif"));
		runAction.setToolTipText("Send Request");

		debugAction = new Action(){
			@Override
			public void run() {
				debugRequest();
			}

		};
		debugAction.setImageDescriptor(Activator.getImageDescriptor("icons/rundebug.gif"));
		debugAction.setToolTipText("Debug Request");
		
		cancelRequestAction = new Action(){
			@Override
			public void run() {
				cancelRequest();
			}

		};
		cancelRequestAction.setImageDescriptor(Activator.getImageDescriptor("icons/full/obj16/term.gif"));
		cancelRequestAction.setToolTipText("Cancel Request");
		// Disabled until a request is running; setEnabled flips it opposite to the other controls.
		cancelRequestAction.setEnabled(false);

		tb.add(runAction);
		tb.add(cancelRequestAction);
		
		tb.createControl(buttonsBar);	
	}
	
	/**
	 * Resets URL, method, parameters and headers to their starting state; the body box is not
	 * touched.
	 */
	protected void clearForm() {
		url.setText("http://");
		setMethod("GET");
		parameters.setInput(new LinkedHashMap<String, RequestParameter>());
		headers.setInput("");
	}

	private void cancelRequest() {
		if (testerRunnable == null) return;
		testerRunnable.abort();
	}

	/**
	 * Does nothing if the URL already equals target URL plus route name, so reselecting the same
	 * route keeps user edits. For a Route with methods "GET,POST", a selected POST is kept while a
	 * selected PUT switches to GET, the first listed.
	 */
	protected void setRoute(Instruction route) {
		if (url == null || url.isDisposed()) return;
		String targetUrl = targetMapper.getTargetUrl(route);
		boolean isSet = false;
		String newUrl = targetUrl + route.getName();
		if (!url.getText().equals(newUrl)) {
			url.setText(targetUrl + route.getName());
			if (route instanceof Route) {
				String [] methods = ((Route) route).getMethods().split(",");
				for (String method : methods) {
					if (method.equals(getMethod())) {
						isSet = true;
						break;
					}
				}
				if (!isSet) {
					setMethod(methods[0]);
				}
			}
			// Uses the project recorded by the last getRouteFromSelection call to look up the
			// route's parameters.
			RequestParametersFinder rpf = new RequestParametersFinder((Resource) route, project);
			RequestParameters params = rpf.findAll();
			parameters.setInput(params);
		}
	}

	/**
	 * Selects the radio whose data equals the name; if none matches, every radio ends up
	 * unselected and getMethod returns null.
	 */
	private void setMethod(String method) {
		for (Button b : methodRadios) {
			b.setSelection(method.equals(b.getData()));
		}
	}
		
	private String getMethod() {
		for (Button b : methodRadios) {
			if (b.getSelection()) {
				return (String) b.getData();
			}
		}
		return null;
	}

	@Override
	public void dispose() {
		// The response font is owned by the view; any Throwable while removing the listener is
		// swallowed so disposal still completes.
		super.dispose();
		if (responseFont != null) {
			responseFont.dispose();
		}
		try {
			getSite().getPage().removeSelectionListener(sellistener);
		} catch (Throwable e) {
			//ignore
		}
	}
	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		url.setFocus();
	}

	/**
	 * Same URL check as sendRequest, but the verified URL is turned into a debug launch URL by
	 * DebugURL.launch before it is executed.
	 */
	protected void debugRequest() {
		String origUrl = url.getText();
		String verifiedUrl = targetMapper.verifyUrl(origUrl);
		// A null from verifyUrl aborts the request; a changed URL is written back so the user sees
		// what is sent.
		if (verifiedUrl == null) return;
		if (!verifiedUrl.equals(origUrl)) {
			url.setText(verifiedUrl);
		}
		String debugQuery = DebugURL.launch(verifiedUrl, false, true, true, false, null, false);
		executeRequest(debugQuery);
	}

	protected void sendRequest() {
		String origUrl = url.getText();
		String verifiedUrl = targetMapper.verifyUrl(origUrl);
		if (verifiedUrl == null) return;
		if (!verifiedUrl.equals(origUrl)) {
			url.setText(verifiedUrl);
		}
		executeRequest(verifiedUrl);
	}

	/**
	 * Headers are parsed from the box as shown, placeholder included; the body is left out when
	 * empty or still equal to BODY_DEFAULT, and the parameters table input is passed as is.
	 */
	private void executeRequest(String verifiedUrl) {		
		TestRequest req = new TestRequest(verifiedUrl, getMethod());
		StyledText headersText = headers.getTextWidget();
        String headersTextStr = headersText.getText();
        if (headersTextStr.length() > 0) {
            Map<String,String> headersMap = readKeyValuePairs(headersTextStr);
            req.setHeaders(headersMap);  
        }
		
    	String body = reqBody.getTextWidget().getText();   
    	if (body.length() > 0 && !body.equals(BODY_DEFAULT)) {
    		req.setBody(body);    		
    	}
		RequestParameters paramsMap = (RequestParameters) parameters.getInput();
		req.setRequestParameters(paramsMap);
		// The form is disabled before the thread starts, so while one request runs no second one
		// can be started from the controls.
		setEnabled(false);
		testerRunnable = new TesterRunnable(req);
		Thread thread = new Thread(testerRunnable);
		thread.start();
		
	}

	/**
	 * All request controls follow the flag while Cancel takes the opposite state, so Cancel is
	 * usable only during a request.
	 */
	private void setEnabled(boolean enabled) {
		url.setEnabled(enabled);
		parameters.getTable().setEnabled(enabled);
		for (Button b : methodRadios) {
			b.setEnabled(enabled);
		}
		headers.getTextWidget().setEnabled(enabled);
		reqBody.getTextWidget().setEnabled(enabled);
		runAction.setEnabled(enabled);
		debugAction.setEnabled(enabled);
		cancelRequestAction.setEnabled(!enabled);
	}

	/**
	 * Splits each line at its first colon and trims both sides: "Host: a:80" gives Host to a:80.
	 * Lines without a colon are skipped, a repeated key keeps its last value, and line order is
	 * not kept.
	 */
	private Map<String, String> readKeyValuePairs(String text) {
		String[] lines = text.split("\n");
		Map<String, String> result = new HashMap<String, String>();
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon != -1) {
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				result.put(key, value);
			}
		}
		return result;
	}

	/**
	 * An error replaces the whole response text; otherwise the result's header text and the
	 * formatted body are joined, and the style ranges are computed over that combined string so
	 * their offsets match what is displayed.
	 */
	private void setRequestResult(TestResult result) {
		time.setText("Response (" + result.getTime() + "msec)");
		if (result.getError() != null) {
			rawResponse.setText(result.getError());
		} else {			
			String headers = result.toString();
			String contentType = result.getContentType();
			String body = formatter.format(result.getRawResult(), contentType);
			String newStr = "";
			// If only one part is present it is shown alone; when both are null newStr becomes
			// null.
			if (headers != null && body != null) {
				newStr = headers + body;
			} else if (headers != null) {
				newStr = headers;
			} else {
				newStr = body;
			}
			StyleRange[] ranges = formatter.getRegions(newStr, contentType);
			rawResponse.setText(newStr);
			rawResponse.setStyleRanges(ranges);
		}
	}

	/**
	 * Exposes the parameters viewer and the body viewer to code outside the view.
	 */
	public ContentViewer getParameters() {
		return parameters;
	}

	public TextViewer getBodyText() {
		return reqBody;
	}
}
