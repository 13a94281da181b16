/*
 * Builds an Eclipse view for composing an HTTP request (URL, method radios, parameter table,
 * headers and body text) and showing the response. Sending or debugging reads the widgets into a
 * TestRequest and hands it to a TesterRunnable on a new thread. That runnable posts the TestResult
 * back to the display thread, which renders it through ResponseFormatter and re-enables the form.
 * While a request runs, setEnabled(false) locks the inputs and leaves only the cancel action live.
 * setWebService fills the URL, method and parameters from a chosen service, and changes to the
 * parameter table rebuild the body as JSON or form data according to the Content-Type header.
 */
package com.weldevex.php.testservice.ui;

import com.weldevex.php.debug.internal.ui.launching.DebugURL;
import com.weldevex.php.testservice.core.HttpMethod;
import com.weldevex.php.testservice.core.Parameter;
import com.weldevex.php.testservice.core.ParameterSource;
import com.weldevex.php.testservice.core.RequestParameter;
import com.weldevex.php.testservice.core.RequestParameters;
import com.weldevex.php.testservice.core.WebService;
import com.weldevex.php.testservice.ui.tables.RequestParamValueEditingSupport;
import com.weldevex.php.testservice.ui.tables.RequestParametersTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ContentViewer;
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

@SuppressWarnings("restriction")
public class TestServiceViewPart extends ViewPart {
	/**
	 * Placeholder shown in gray in the body box; executeRequest does not send a body that still
	 * equals it exactly.
	 */
	private static final String BODY_DEFAULT = "Body\n";

	/**
	 * Placeholder headers; while its Content-Type line stays, formatBody produces JSON.
	 */
	private static final String HEADERS_DEFAULT = "Content-Type: application/json\n"
			+ "Accept: */*\n";

	public static final String ID = "com.weldevex.php.gateful.ui.views.testService";

	private Text url;
	private TextViewer headers;
	private TableViewer parameters;
	private ISelectionListener sellistener;
	private Button[] methodRadios;
	private StyledText rawResponse;

	private Label time;
	private ColorManager colorManager;
	private ResponseFormatter formatter;
	private Font responseFont;

	/**
	 * Runs one request off the display thread. result is filled in run() and read inside the
	 * asyncExec runnable, so it is handed over only after test() returns or throws.
	 */
	private final class TesterRunnable implements Runnable {
		private final TestRequest req;
		private TestResult result = null;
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
				// result is still null when test() threw, so a new TestResult carries the error
				// text, built as the cause (or an empty string) followed by a space and the
				// message.
				if (result == null) {
					result = new TestResult();
				}
				result.setError((e.getCause() != null ? e.getCause() : "")
						+ " " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				if (result == null) {
					result = new TestResult();
				}
				result.setError((e.getCause() != null ? e.getCause() : "")
						+ " " + e.getMessage());
			}
			// Widget updates must run on the display thread; the check below skips them when the
			// view was closed while the request was in flight.
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					if (rawResponse == null || rawResponse.isDisposed()) return;
					setRequestResult(result);
					setEnabled(true);
				}
			});
		}

		/**
		 * Delegates to the tester created in run(), which assigns it only once the worker thread
		 * has started.
		 */
		public void abort() {
			tester.abort();
		}
	}

	/**
	 * Latest request runnable; each executeRequest replaces it and cancelRequest aborts it.
	 */
	private TesterRunnable testerRunnable;
	private IAction cancelRequestAction;
	private IAction debugAction;

	// Used for HTTP basic authentication
	private String username = "";
	private String password = "";
	/**
	 * Foreground saved by setDefaultText before it grays a placeholder, and restored by
	 * setBodyText and on focus. Each setDefaultText call overwrites it.
	 */
	private Color defaultColor;
	private IAction runAction;
	private TextViewer reqBody;

	public TestServiceViewPart() {
		colorManager = new ColorManager();
		formatter = new ResponseFormatter(colorManager);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite
				.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		// The URL row fills the first cells; the nested composite below spans all five columns and
		// holds the request and response areas.
		composite.setLayout(new GridLayout(5, false));

		createUrlField(composite);

		Composite sash = new Composite(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 5;
		sash.setLayoutData(gd);
		GridLayout gridLayout = new GridLayout(1, false);
		sash.setLayout(gridLayout);

		// The request area is created first, so it sits above the response area in the one-column
		// layout.
		createRequestArea(sash);
		createResponseArea(sash);
	}

	private Composite createResponseArea(Composite composite) {
		Composite responseComposite = new Composite(composite, SWT.NONE);
		responseComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		responseComposite.setLayoutData(gd);

		time = new Label(responseComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		time.setLayoutData(gd);
		time.setText("Response");

		rawResponse = new StyledText(responseComposite, SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
		GridData gd2 = new GridData(GridData.FILL_BOTH);
		gd2.horizontalSpan = 2;
		gd2.minimumHeight = 100;
		rawResponse.setLayoutData(gd2);

		Display d = Display.getDefault();

		// Looks up scalable Courier fonts; if none is found responseFont stays null and
		// setFont(null) keeps the widget's default font.
		FontData[] fontList = d.getFontList("Courier", true);
		if (fontList != null && fontList.length > 0) {
			responseFont = new Font(d, fontList[0]);
		}
		rawResponse.setFont(responseFont);
		rawResponse.setAlwaysShowScrollBars(false);
		return responseComposite;
	}

	private Composite createRequestArea(Composite composite) {
		Composite requestComposite = new Composite(composite, SWT.NONE);
		requestComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		requestComposite.setLayoutData(gd);

		// Creation order sets the vertical order in the two-column grid: parameter table and its
		// toolbar, method row, checkbox, headers, body.
		createParametersTable(requestComposite);
		createMethodRadios(requestComposite);
		createAuthenticateCheckbox(requestComposite);
		createHeadersTextBox(requestComposite);
		createBodyTextBox(requestComposite);

		return requestComposite;
	}

	private void createAuthenticateCheckbox(final Composite composite) {
		Button b = new Button(composite, SWT.CHECK);
		b.setText("Authentication required");
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumHeight = 20;
		gd.horizontalSpan = 2;
		b.setLayoutData(gd);
		b.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				boolean selection = ((Button) e.widget).getSelection();
				// Checking opens the credentials dialog prefilled with the last values entered.
				// Canceling removes any existing header and unchecks the box; unchecking also
				// removes the header.
				if (selection) {
					// Display a dialog asking a valid username and password for
					// the service authentication.
					String[] credentials = TestViewAuthenticateDialog
							.getUserInput(composite.getShell(), username,
									password);
					if (credentials != null) {
						username = credentials[0];
						password = credentials[1];
						// Add the authentication values to the headers.
						addAuthenticateHeader(username, password);
					} else { // Cancel
						removeAuthenticateHeader();
						((Button) e.widget).setSelection(false);
					}
				} else {
					removeAuthenticateHeader();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	private void addAuthenticateHeader(String username, String password) {
		// Strips any earlier Authorization line first, so checking again keeps a single header.
		removeAuthenticateHeader();
		// Basic credentials are user:password in Base64 using the platform default charset; for
		// example user "a" and password "b" give "a:b", which encodes to YTpi.
		String encoded = new String(Base64.encodeBase64(username
				.concat(":").concat(password).getBytes()));
		String newHeader = ("Authorization: Basic ").concat(encoded);
		String headersText = headers.getTextWidget().getText();
		// Starts on a line of its own after a typed header that has no line break after it.
		if (headersText.length() > 0 && !headersText.endsWith("\n")) //$NON-NLS-1$
			headersText = headersText.concat("\n"); //$NON-NLS-1$
		headersText = headersText.concat(newHeader);
		headers.getTextWidget().setText(headersText);
	}

	private void removeAuthenticateHeader() {
		// Removes every Basic Authorization line together with the line breaks after it; "." stops
		// at a line end, so the other headers are kept.
		String pattern = "Authorization: Basic .*[\n]*";
		String headersText = headers.getTextWidget().getText();
		headersText = headersText.replaceAll(pattern, "");
		headers.getTextWidget().setText(headersText);
	}

	private void createBodyTextBox(Composite composite) {
		reqBody = new TextViewer(composite, SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
		StyledText tw = reqBody.getTextWidget();
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.minimumHeight = 40;
		tw.setLayoutData(gd);
		tw.setAlwaysShowScrollBars(false);
		setDefaultText(BODY_DEFAULT, reqBody.getTextWidget());
	}

	/**
	 * Replaces the text and restores the normal color; used when the body is generated from the
	 * parameters.
	 */
	public void setBodyText(String defaultText, StyledText widget) {
		widget.setText(defaultText);
		if (defaultColor != null) {
			widget.setForeground(defaultColor);
		}
	}

	private void setDefaultText(final String defaultText,
			final StyledText widget) {
		widget.setText(defaultText);
		// Saves the current color before graying, so focus and setBodyText can restore it.
		defaultColor = widget.getForeground();
		widget.setForeground(widget.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		widget.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Focus keeps the placeholder text but switches it to the normal color; the text
				// is not cleared.
				if (widget.getText().equals(defaultText)) {
					widget.setForeground(defaultColor);
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Only an empty box gets the placeholder back in gray; any other text is left as
				// typed.
				if (widget.getText().length() == 0) {
					widget.setText(defaultText);
					widget.setForeground(widget.getDisplay().getSystemColor(
							SWT.COLOR_GRAY));
				}
			}
		});
	}

	private void createHeadersTextBox(Composite composite) {
		headers = new TextViewer(composite, SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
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
		// One radio per HttpMethod constant in declaration order. Each button's data holds its
		// method, which getMethod and setMethod read, and the first constant starts selected.
		methodRadios = new Button[HttpMethod.values().length];
		int i = 0;
		for (HttpMethod method : HttpMethod.values()) {
			Button b = new Button(methods, SWT.RADIO);
			methodRadios[i] = b;
			b.setText(method.name());
			b.setData(method);
			if (i == 0) {
				b.setSelection(true);
			}
			i++;
		}

	}

	protected void createParametersTable(Composite details) {
		RequestParametersTable rpTable = new RequestParametersTable(details);
		rpTable.setValueColumnText("Value");
		RequestParamValueEditingSupport valueEditingSupport = new RequestParamValueEditingSupport(
				rpTable);
		rpTable.setValueColumnEditingSupport(valueEditingSupport);

		parameters = rpTable.getParamsViewer();
		rpTable.createParamsPopupMenu();
		ToolBar toolbar = rpTable.createParamsToolbar(details);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		toolbar.setLayoutData(gd);

		// Each change of the table's input regenerates the body text from the body parameters.
		rpTable.addInputChangeListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateBodyText();
			}
		});
	}

	private void updateBodyText() {
		// Casts the table input to RequestParameters, the type setWebService sets.
		RequestParameters params = (RequestParameters) parameters.getInput();
		List<RequestParameter> bodyParams = params.getBodyParameters();
		String newBody = formatBody(bodyParams);
		setBodyText(newBody, reqBody.getTextWidget());
	}

	private String formatBody(List<RequestParameter> bodyParams) {
		String contentType = "application/json";
		String headersText = this.headers.getTextWidget().getText();
		// Content-Type is read from the headers box with a case-insensitive key match, taking the
		// first match in the map's iteration order; without one, JSON is assumed.
		if (headersText.length() > 0) {
			Map<String, String> headers = readKeyValuePairs(headersText);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				if (header.getKey().toLowerCase().equals("content-type")) {
					contentType = header.getValue();
					break;
				}
			}
		}

		StringBuilder newBody = null;
		// Exact comparison: a value such as "application/json; charset=utf-8" goes to the
		// form-encoded branch.
		if (contentType.equals("application/json")) {
			// Parameters with null or empty values are skipped and the rest become string members;
			// for example a=1 and b=2 give {\n\t"a" : "1",\n\t"b" : "2"\n}.
			newBody = new StringBuilder("{\n\t");
			boolean isFirst = true;
			for (RequestParameter bp : bodyParams) {
				String value = bp.getValue();
				if (value != null && value.length() > 0) {
					if (!isFirst) {
						newBody.append(",\n\t");
					}
					isFirst = false;
					newBody.append("\"").append(bp.getName()).append("\" : \"")
							.append(value).append("\"");
				}
			}
			newBody.append("\n}");

		} else { // application/x-www-form-urlencoded
			// Same filtering, joined as a=1&b=2 with names and values appended as they stand.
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
		// Enter in the URL field sends the request, the same as the run action.
		url.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.CR) {
					sendRequest();
				}
			}
		});

		Composite buttonsBar = new Composite(composite, SWT.NONE);
		gd = new GridData(SWT.NONE);
		buttonsBar.setLayoutData(gd);
		buttonsBar.setLayout(new RowLayout());

		ToolBarManager tb = new ToolBarManager();
		runAction = new Action() {
			public void run() {
				sendRequest();
			}
		};
		runAction.setImageDescriptor(TestServicePlugin.imageDescriptorFromPlugin(
				"com.weldevex.php.testservice.ui","icons/run.png"));
		runAction.setToolTipText("Send Request");



		debugAction = new Action() {
			public void run() {
				debugRequest();
			}
		};
		debugAction.setImageDescriptor(TestServicePlugin.imageDescriptorFromPlugin(
				"com.weldevex.php.testservice.ui","icons/rundebug.gif"));
		debugAction.setToolTipText("Debug Request");

		cancelRequestAction = new Action() {
			public void run() {
				cancelRequest();
			}
		};
		cancelRequestAction.setImageDescriptor(PlatformUI
				.getWorkbench()
				.getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_ELCL_STOP));
		cancelRequestAction.setToolTipText("Cancel Request");
		// Cancel stays disabled until setEnabled(false) runs when a request starts.
		cancelRequestAction.setEnabled(false);

		tb.add(runAction);
		tb.add(debugAction);
		tb.add(cancelRequestAction);
		// Creates the toolbar widget with the run, debug and cancel actions inside buttonsBar.
		tb.createControl(buttonsBar);

	}

	protected void clearForm() {
		url.setText("http://");
		setMethod(HttpMethod.GET);
		parameters.setInput(new LinkedHashMap<String, RequestParameter>());
		headers.setInput("");
	}

	private void cancelRequest() {
		if (testerRunnable == null) {
			return; // no operation to cancel
		}
		// Aborts the last started request; the field stays set after that request finishes.
		testerRunnable.abort();
	}

	public void setWebService(WebService ws) {
		// Does nothing if the view's widgets are not created yet or are already disposed.
		if (url == null || url.isDisposed()) {
			return;
		}
		// The URL is the base URL, followed by the route when the route is non-null.
		String newUrl = ws.getBaseUrl();
		String route = ws.getRoute();
		if (route != null) {
			newUrl += route;
		}

		boolean isSet = false;
		// The method is checked only when the URL changes. If the service does not list the
		// selected method, its first listed method is chosen.
		if (!url.getText().equals(newUrl)) {
			url.setText(newUrl);
			HttpMethod[] methods = ws.getMethods();
			for (HttpMethod method : methods) {
				if (method.equals(getMethod())) {
					isSet = true;
					break;
				}
			}
			if (!isSet) {
				setMethod(methods[0]);
			}
		}

		// Each parameter goes to the route, query or body list according to its source; parameters
		// with any other source are not added.
		Parameter[] params = ws.getParams();
		RequestParameters requestParams = new RequestParameters();
		for (Parameter param : params) {
			RequestParameter requestParam = new RequestParameter(
					param.getName(), param.isRequired(), param.getSource()
							.toString());
			if (ParameterSource.ROUTE.equals(param.getSource())) {
				requestParams.getRouteParameters().add(requestParam);
			} else if (ParameterSource.QUERY.equals(param.getSource())) {
				requestParams.getQueryParameters().add(requestParam);
			} else if (ParameterSource.BODY.equals(param.getSource())) {
				requestParams.getBodyParameters().add(requestParam);
			}
		}
		this.parameters.setInput(requestParams);
	}

	private void setMethod(HttpMethod method) {
		for (Button b : methodRadios) {
			// Selects the button whose data equals method and clears all the others.
			b.setSelection(method.equals(b.getData()));
		}
	}

	private HttpMethod getMethod() {
		for (Button b : methodRadios) {
			if (b.getSelection()) {
				return (HttpMethod) b.getData();
			}
		}
		// Null only when no radio is selected.
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The view created this font, so it disposes it here along with the view.
		if (responseFont != null) {
			responseFont.dispose();
		}
		try {
			// Any error from removing the selection listener is ignored during disposal.
			getSite().getPage().removeSelectionListener(sellistener);
		} catch (Throwable t) {

		}
	}

	protected void debugRequest() {
		String url = this.url.getText();
		if (url == null) {
			return;
		}
		String orig = url;
		if (!url.equals(orig)) {
			this.url.setText(url);
		}
		// DebugURL.launch returns the string that executeRequest then sends as the request URL, in
		// place of the plain URL.
		String debugQuery = DebugURL.launch(url, false, true, true, false,
				null, false);
		executeRequest(debugQuery);

	}

	protected void sendRequest() {
		String url = this.url.getText();
		if (url == null) {
			return;
		}
		String orig = url;
		if (!url.equals(orig)) {
			this.url.setText(url);
		}
		executeRequest(url);
	}

	private void executeRequest(String url) {
		// Snapshot of the form, taken on the display thread before the worker starts: method,
		// parsed headers, body unless it is the placeholder, and the parameter input.
		TestRequest req = new TestRequest(url, getMethod());
		String headersText = headers.getTextWidget().getText();
		if (headersText.length() > 0) {
			Map<String, String> headersMap = readKeyValuePairs(headersText);
			req.setHeaders(headersMap);
		}

		String body = reqBody.getTextWidget().getText();
		if (body.length() > 0 && !body.equals(BODY_DEFAULT)) {
			req.setBody(body);
		}

		RequestParameters paramsMap = (RequestParameters) parameters.getInput();
		req.setRequestParameters(paramsMap);
		// Locks the form and enables cancel; the worker's display-thread callback re-enables the
		// form.
		setEnabled(false);
		testerRunnable = new TesterRunnable(req);
		Thread requestThread = new Thread(testerRunnable);
		requestThread.start();
	}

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

	private Map<String, String> readKeyValuePairs(String text) {
		// Splits each line at its first colon, so "Host: a:8080" maps Host to a:8080. Lines
		// without a colon are skipped, and a repeated key keeps its last value.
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

	private void setRequestResult(TestResult result) {
		// The elapsed time is shown even when the request failed.
		time.setText("Response (" + result.getTime() + "msec)");

		if (result.getError() != null) {
			rawResponse.setText(result.getError());
			return;
		}

		// The header part is result.toString() and the body part is the formatted raw result; when
		// one is null the other is shown alone.
		String headers = result.toString();
		String contentType = result.getContentType();
		String body = formatter.format(result.getRawResult(), contentType);
		String newStr = "";
		if (headers != null && body != null) {
			newStr = headers + body;
		} else if (headers != null) {
			newStr = headers;
		} else {
			newStr = body;
		}

		// Style ranges are computed on the combined text, so their offsets cover the headers
		// followed by the body.
		StyleRange[] ranges = formatter.getRegions(newStr, contentType);
		rawResponse.setText(newStr);
		rawResponse.setStyleRanges(ranges);
	}

	/**
	 * Passes the focus to the URL field.
	 */
	public void setFocus() {
		url.setFocus();
	}

	public ContentViewer getParameters() {
		return parameters;
	}
	
	public TextViewer getBodyText() {
		return reqBody;
	}
}
