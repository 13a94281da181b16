/*
 * Dialog for editing a validation: a tree of request parameters (fields), each holding validator
 * and filter rules, beside a details pane that slides open when something is selected and slides
 * shut when nothing is. Validator and filter names come from parsing the PHP source of the
 * project's validator and filter plugin managers. The options of a chosen rule come from the
 * options field of the class that name maps to. The caller must pass the route through setRoute
 * before setObject, which seeds the fields from parameters found for that route, and both must
 * happen before the controls are built, because the tree takes the validation as its input. On OK,
 * fields missing from the resource's parameters are added to it and its name is rebuilt from the
 * parameter list.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Validation;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import com.weldevex.php.gateful.ui.model.gateful.ValidationRule;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.gateful.ui.tables.OptionsTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.ArrayCreation;
import org.eclipse.php.internal.core.ast.nodes.ArrayElement;
import org.eclipse.php.internal.core.ast.nodes.Expression;
import org.eclipse.php.internal.core.ast.nodes.Identifier;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.core.ast.nodes.Scalar;
import org.eclipse.php.internal.core.ast.nodes.SingleFieldDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Variable;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ValidationDetailsDialog extends DetailsDialog {

	/**
	 * Collects string-keyed elements of PHP array literals into an ordered map from key to value,
	 * with quotes stripped. Names passed to the constructor come first in iteration order because
	 * they are put before the AST is walked; a later put of the same key keeps that position but
	 * replaces the value. A seeded key never met in the source keeps the empty string.
	 */
	public static class ArrayElementFinder extends AbstractVisitor {

		private Map<String, String> arrayElements = new LinkedHashMap<String, String>();

		/**
		 * When true, only elements of an array that initializes a field declaration whose variable
		 * is named options are collected; when false, every array element in the program counts.
		 */
		private boolean searchOptions;

		public ArrayElementFinder(List<String> popularItems, boolean searchOptions) {
			this.searchOptions = searchOptions;
			for (String item : popularItems) {
				this.arrayElements.put(item, "");
			}
		}

		@Override
		public boolean visit(ArrayCreation arrayCreation) {
			return super.visit(arrayCreation);
		}

		/**
		 * Always returns the super result so children are still visited. Nested arrays inside a
		 * matching element are reached, but under searchOptions their grandparent is no longer the
		 * field declaration, so their elements are skipped.
		 */
		@Override
		public boolean visit(ArrayElement arrayElement) {
			if (searchOptions) {
				// The element's parent is the array creation and its grandparent the declaration
				// it initializes, so protected $options = array('min' => 0) matches while an array
				// built inside a method body does not.
				if (!(arrayElement.getParent().getParent() instanceof SingleFieldDeclaration))
					return super.visit(arrayElement);
				
				Variable parentVar = ((SingleFieldDeclaration)arrayElement.getParent().getParent()).getName();
				String parentName = ((Identifier) parentVar.getName()).getName();
				if (!parentName.equals("options"))
					return super.visit(arrayElement);
			}
			
			Expression key = arrayElement.getKey();
			Expression value = arrayElement.getValue();
			String valueStr = null;
			
			// Only scalar keys are kept; a value that is not a scalar, such as a nested array, is
			// stored as null so the key still appears.
			if (key instanceof Scalar) {
				String keyStr = ASTUtils.stripQuotes(((Scalar)key).getStringValue());
				if (value instanceof Scalar) {
					valueStr = ASTUtils.stripQuotes(((Scalar)value).getStringValue());
				}
				arrayElements.put(keyStr, valueStr);
			}
			
			return super.visit(arrayElement);
		}

		public Map<String, String> getArrayElements() {
			return arrayElements;
		}
	}

	private TableViewer paramsViewer;

	private Validation validation;

	private TreeViewer rulesViewer;

	private Button addFieldButton;
	private Button addValidationButton;

	private Button addFilterButton;

	private Button removeButton;
	
	private Combo fieldName;
	
	private Button isRequired;
	private Button isEmptyValueAllowed;
	private Combo validatorName;
	private Label validatorNameLabel;

	/**
	 * Rule selected in the tree, or null when a field or nothing is selected; when set,
	 * selectedField is its owning field.
	 */
	protected ValidationRule selectedRule;

	protected ValidationField selectedField;

	private SashForm sash;

	/**
	 * Short validator name mapped to the class name written in the validator plugin manager's
	 * source. The keys fill the validator combo and the values feed updateParamsTable; the map is
	 * empty when the manager class is not found.
	 */
	private Map<String, String> validatorsList;

	/**
	 * Same mapping for filters, read from the filter plugin manager.
	 */
	private Map<String, String> filtersList;

	/**
	 * First sash weight the current animation starts from; 1000 means the details pane is closed.
	 */
	int weight;

	/**
	 * Incremented by each animation start. A running animation thread and its queued UI updates
	 * compare against it and stop once a newer one begins; it is volatile because that thread
	 * reads it off the UI thread.
	 */
	private volatile int animationId;

	/**
	 * True while controls are filled from the model, so the modify listeners don't write those
	 * values back into the selected field or rule.
	 */
	private boolean isRefreshing;

	private Composite rulesCompo;

	/**
	 * Instruction that owns the validation, set through setRoute; setValidation reads it as a
	 * Route or a Resource, and okPressed casts it to Resource.
	 */
	private Instruction route;

	private Button addBodyFieldButton;

	private Button addQueryFieldButton;

	/**
	 * Supplies DetailsDialog with the title and message pairs for adding and for editing a
	 * validation.
	 */
	public ValidationDetailsDialog(Shell parentShell, IProject project) {
		super(parentShell, project);
		setDefaultMessages("Add Validation",
				"Define request parameters and their validation rules and filters.");
		setEditMessages("Edit Validation",
				"Edit request parameters and their validation rules and filters.");
	}

	/**
	 * Hooks the first item of the inherited help toolbar to open the Zend Framework validator
	 * manual in a workbench browser; a bad URL or a browser failure is logged and nothing opens.
	 */
	protected Control createHelpControl(Composite parent) {
		ToolBar ctrl = (ToolBar) super.createHelpControl(parent);
		ctrl.getItem(0).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				URL url = null;
				try {
					url = new URL(
							"http://packages.zendframework.com/docs/latest/manual/en/index.html#zend-validator");
				} catch (MalformedURLException e3) {
					Activator.log(e3);
					return;
				}

				try {
					PlatformUI.getWorkbench().getBrowserSupport()
							.createBrowser("validationhelp").openURL(url);
				} catch (PartInitException e1) {
					Activator.log(e1);
				}
			}
		});
		return ctrl;
	}

	/**
	 * The final selectionChanged call sets button enablement and the blank details state for the
	 * empty selection; no animation runs, because the tree is maximized and nothing is selected.
	 */
	protected void doCreateDialogArea(Composite comp) {
		setTitle("Validation");
		sash = new SashForm(comp, SWT.NONE);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		rulesCompo = new Composite(sash, SWT.NONE);
		rulesCompo.setLayout(new GridLayout(2, false));
		createRulesViewer(rulesCompo);
		createButtonsBar(rulesCompo);
		createDetailsPane(sash);
		sash.setWeights(new int[] { 1000, 0 }); //Details panel is invisible initially
		sash.setMaximizedControl(rulesCompo); //Rule viewer is initially maximized
		selectionChanged();
	}
	
	/**
	 * Details pane is a two-column grid holding the field name and checkboxes, a separator
	 * spanning both columns, the validator or filter combo, and an options table whose name column
	 * has its editing support cleared.
	 */
	private void createDetailsPane(Composite parent) {
		Composite details = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		details.setLayout(gl);
		
		createFieldDetailsPane(details);
		
		Label label = new Label(details, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);
		
		createValidatorNameField(details);
		
		OptionsTable paramsTable = new OptionsTable(details);
		paramsTable.setNameColumnEditingSupport(null);
		paramsTable.setNameColumnText("Name");
		paramsTable.setNameColumnWidth(120);
		paramsTable.setValueColumnWidth(200);
		paramsViewer = paramsTable.getParamsViewer();
	}

	/**
	 * Edits to these controls go straight into selectedField. setRuleDetails enables them only
	 * while a field is selected.
	 */
	private void createFieldDetailsPane(Composite details) {
		Label label = new Label(details, SWT.NONE);
		label.setText("Parameter");
		fieldName = new Combo(details, SWT.BORDER);
		fieldName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		fieldName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (isRefreshing)
					return;
				// Renaming refreshes the tree label at once; the isRefreshing guard keeps
				// setRuleDetails' own setText from writing back.
				selectedField.setName(fieldName.getText());
				rulesViewer.update(selectedField, null);
			}
		});
		
		new Label(details, SWT.NONE); //Leave first column's cell empty
		isRequired = new Button(details, SWT.CHECK);
		isRequired.setText("This parameter is required");
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		isRequired.setLayoutData(gd);
		
		isRequired.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectedField.setIsRequired(isRequired.getSelection());
				rulesViewer.update(selectedField, null);
			}
		});
		
		new Label(details, SWT.NONE); //Leave first column's cell empty
		isEmptyValueAllowed = new Button(details, SWT.CHECK);
		isEmptyValueAllowed.setText("Allow empty value");
		isEmptyValueAllowed.setLayoutData(gd);
		
		isEmptyValueAllowed.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectedField.setIsEmptyAllowed(isEmptyValueAllowed.getSelection());
			}
		});
	}
	
	/**
	 * The combo is read-only, so names can only come from the lists loaded here. Both lists are
	 * parsed once per dialog, when this pane is built.
	 */
	private void createValidatorNameField(Composite details) {
		validatorNameLabel = new Label(details, SWT.NONE);
		validatorNameLabel.setText("Validator");
		validatorName = new Combo(details, SWT.BORDER | SWT.READ_ONLY);
		validatorName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		validatorName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (isRefreshing)
					return;
				// With no rule selected, a change has nowhere to be stored.
				if (selectedRule == null)
					return;
				
				selectedRule.setValidatorName(validatorName.getText());
				// Changing the validator rebuilds the rule's options for the new class before the
				// tree label is refreshed.
				updateParamsTable();
				rulesViewer.update(selectedRule, null);
			}
		});

		validatorsList = getValidatorsList("Zend\\Validator","ValidatorPluginManager", project);
		filtersList = getValidatorsList("Zend\\Filter","FilterPluginManager", project);
	}

	/**
	 * Finds the PHP type by exact namespace and name in the project, parses the source module
	 * holding the first match, and returns the array entries ArrayElementFinder collects. For the
	 * two plugin managers the result is the name-to-class map seeded with the popular names; for
	 * any other class only its options field is read, giving option defaults. Returns an empty map
	 * when no type is found or parsing fails.
	 */
	private static Map<String, String> getValidatorsList(String namespace, String className, IProject project) {
		IScriptProject scriptProject = DLTKCore.create(project);
		IDLTKSearchScope scope = SearchEngine.createSearchScope(scriptProject);
		IType[] pluginmgrs = PhpModelAccess.getDefault().findTypes(namespace,
				className, ISearchEngine.MatchRule.EXACT, 0, 64, scope,
				null);
		if (pluginmgrs.length == 0)
			return Collections.emptyMap();
		IModelElement modelElement = pluginmgrs[0];
		ISourceModule sourceModule = null;
		// Walks up from the type to its enclosing source module, which is what the parser takes.
		while (sourceModule == null && modelElement.getParent() != null) {
			if (modelElement instanceof ISourceModule)
				sourceModule = (ISourceModule) modelElement;
			else
				modelElement = modelElement.getParent();
		}

		
		ASTParser parser = ASTParser.newParser(sourceModule);
		Program ast = null;
		try {
			ast = parser.createAST(new NullProgressMonitor());
		}
		catch (Exception e) {
			Activator.log(e);
			return Collections.emptyMap();
		}
		
		List<String> topElements = new ArrayList();
		boolean searchOptions = true;
		
		// The seeds fix the combo order: popular names first, then the remaining entries in source
		// order.
		if (className.equals("FilterPluginManager")) {
			topElements = getPopularFilters();
			searchOptions = false;
		}
		else if (className.equals("ValidatorPluginManager")) {
			topElements = getPopularValidators();
			searchOptions = false;
		}
		ArrayElementFinder visitor = new ArrayElementFinder(topElements, searchOptions);
		
		ast.accept(visitor);

		return visitor.getArrayElements();
	}
	
	/**
	 * Fixed list put first, so these names lead the validator combo; one absent from the manager's
	 * source keeps an empty class name.
	 */
	private static List<String> getPopularValidators() {
		String[] validators = new String[] {"alnum", "alpha", "barcode", "between", "callback", "creditcard", "date",
											"dbnorecordexists", "dbrecordexists", "digits", "emailaddress", "float",
											"greaterthan", "hex", "hostname", "iban", "identical", "inarray", "int",
											"ip", "isbn", "lessthan", "notempty", "postcode", "regex", "stringlength",
											"step", "uri" };
		
		return Arrays.asList(validators);
	}
	
	/**
	 * Fixed list that leads the filter combo in the same way.
	 */
	private static List<String> getPopularFilters() {
		String[] filters = new String[] {"alnum", "alpha", "basename", "boolean", "callback", "compress", "decompress",
									     "decrypt", "digits", "dir", "encrypt", "htmlentities", "int", "localizedtonormalized",
										 "normalizedtolocalized", "null", "pregreplace", "realpath", "stringtolower",
										 "stringtoupper", "stringtrim", "stripnewlines", "striptags" };
		
		return Arrays.asList(filters);
	}

	/**
	 * Each add button creates a model element and selects it in the tree. The tree's selection
	 * listener is the single place that sets selectedRule and selectedField, and the details pane
	 * then follows.
	 */
	private void createButtonsBar(Composite rulesCompo) {
		Composite buttonsCompo = new Composite(rulesCompo, SWT.NONE);
		buttonsCompo.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		buttonsCompo.setLayoutData(gd);
		
		addFieldButton = new Button(buttonsCompo, SWT.NONE);
		addFieldButton.setText("Add Route Parameter");
		addFieldButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		addQueryFieldButton = new Button(buttonsCompo, SWT.NONE);
		addQueryFieldButton.setText("Add Query Parameter");
		addQueryFieldButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		addBodyFieldButton = new Button(buttonsCompo, SWT.NONE);
		addBodyFieldButton.setText("Add Body Parameter");
		addBodyFieldButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		addValidationButton = new Button(buttonsCompo, SWT.NONE);
		addValidationButton
				.setText("Add Validator");
		addValidationButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		addFilterButton = new Button(buttonsCompo, SWT.NONE);
		addFilterButton.setText("Add Filter");
		addFilterButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		removeButton = new Button(buttonsCompo, SWT.NONE);
		removeButton.setText("Remove");
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		addFieldButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addValidationField(ParameterSource.ROUTE);
				fieldName.setFocus();
			}
		});

		addQueryFieldButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addValidationField(ParameterSource.QUERY);
				fieldName.setFocus();
			}
		});
		
		addBodyFieldButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addValidationField(ParameterSource.BODY);
				fieldName.setFocus();
			}
		});
		
		addValidationButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addValidationRule();
				validatorName.setFocus();
			}
		});

		addFilterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addFilterRule();
				validatorName.setFocus();
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeRule();
			}
		});

		// Selecting a rule also selects its owning field, so field and rule details show together;
		// selecting a field clears the rule.
		rulesViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ITreeSelection selection = (ITreeSelection) event
						.getSelection();
				if (selection.isEmpty()) {
					selectedRule = null;
					selectedField = null;
				} else {
					Object element = selection.getFirstElement();
					if (element instanceof ValidationRule) {
						selectedRule = (ValidationRule) element;
						selectedField = selectedRule.getField();
					} else if (element instanceof ValidationField) {
						selectedRule = null;
						selectedField = (ValidationField) element;
					}
				}
				ValidationDetailsDialog.this.selectionChanged();
			}
		});
	}

	/**
	 * Brings the selected rule's options in line with the options field of the class behind the
	 * chosen name: options the class lacks are dropped, matching ones keep their values, and
	 * missing ones are added with the class default. Example: current options min and foo against
	 * class options min => 0 and max => null leave min unchanged, remove foo and add max with an
	 * empty value. Nothing changes when no rule is selected or the name is not in the list.
	 */
	protected void updateParamsTable() {
		if (selectedRule == null)
			return;
	
		String name = validatorName.getText();
		
		String validatorClassName;
		
		if (selectedRule.isIsFilter())
			validatorClassName = filtersList.get(name);
		else
			validatorClassName = validatorsList.get(name);
		
		if (validatorClassName == null)
			return;
		
		String namespace = null;
		// Splits a backslash-qualified name at its last separator, e.g. Zend\Validator\Digits into
		// namespace Zend\Validator and class Digits; an unqualified name is searched with a null
		// namespace.
		int separatorIndex = validatorClassName.lastIndexOf('\\');
		if (separatorIndex != -1) {
			namespace = validatorClassName.substring(0, separatorIndex);
			validatorClassName= validatorClassName.substring(separatorIndex + 1);
		}
		
		Map<String,String> params = getValidatorsList(namespace, validatorClassName, project);
		
		// Names still to be added; each one already present is struck off in the loop below.
		List<String> paramNames = new ArrayList(params.keySet());
		
		EList<Option> currParams = selectedRule.getOptions();
		List<Option> toRemove = new ArrayList();
		
		for (Option option : currParams) {
			if (!paramNames.contains(option.getName())) {
				toRemove.add(option);
			}
			else
				paramNames.remove(option.getName());
		}
		
		// Removal happens after the loop because the list is being iterated.
		currParams.removeAll(toRemove);
		
		for (String paramName : paramNames) {
			Option option = GatefulFactory.eINSTANCE.createOption();
			option.setName(paramName);
			String value = params.get(paramName);
			// A default whose text is null in any letter case, or a non-scalar default stored as
			// null, becomes an empty value.
			if (value != null && !params.get(paramName).toLowerCase().equals("null"))
				option.setValue(value);
			else
				option.setValue("");
			
			currParams.add(option);
		}

		paramsViewer.setInput(currParams);
	}

	/**
	 * Opens the details pane when it is closed and a field or rule becomes selected, and closes it
	 * when it is open and nothing is selected; any other change only refreshes its contents. Add
	 * Validator and Add Filter need a field because the new rule attaches to selectedField.
	 */
	protected void selectionChanged() {
		if ((sash.getMaximizedControl() != null && (selectedRule != null || selectedField != null)) 
		|| (sash.getMaximizedControl() == null && selectedRule == null && selectedField == null)) {
			animateDetails();
		}
		removeButton.setEnabled(selectedRule != null || selectedField != null);
		addValidationButton.setEnabled(selectedField != null);
		addFilterButton.setEnabled(selectedField != null);
		setRuleDetails(selectedRule);
	}

	private void animateDetails() {
		// With the rule viewer not maximized the pane is open or opening and is now closing from
		// 500/500; otherwise it is opening, so maximize is dropped and it starts from 1000/0.
		final boolean isMaximizing = sash.getMaximizedControl() == null;

		if (isMaximizing) {
			sash.setWeights(new int[] { 500, 500 });
		} else {
			sash.setMaximizedControl(null);
			sash.setWeights(new int[] { 1000, 0 });
		}

		// Reads back the weight just set, so the thread starts from the pane's actual state.
		weight = sash.getWeights()[0];
		sash.setWeights(new int[] { weight, 1000 - weight });
		// Taking a new id retires any animation still running.
		final int id = ++animationId;
		final int start = weight;
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Five steps of 100 at 50 ms intervals. From 1000 the pane opens to 500/500; from
				// 500 it closes to 1000/0, after which the tree is maximized again so the hidden
				// pane takes no space.
				int dir = start == 1000 ? -1 : 1;
				int w = start;
				for (int i = 0; i < 5 && id == animationId; i++) {
					w += dir * 100;
					final int step = w;
					// Widgets may only be touched on the UI thread. Each queued update applies the
					// value computed when it was queued, unless a newer animation has started.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (id != animationId)
								return;
							sash.setWeights(new int[] { step, 1000 - step });
							if (step == 1000) {
								sash.setMaximizedControl(rulesCompo);
							}
						}
					});
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Fills the details controls with the modify listeners muted by isRefreshing. The field half
	 * uses selectedField. Whether the rule half is cleared or filled depends on selectedRule, but
	 * when filled its values come from srule, so the combo's enablement follows srule even when it
	 * is not yet selected. Setting a checkbox selection from code fires no selection event in SWT,
	 * so the checkbox listeners need no guard.
	 */
	protected void setRuleDetails(ValidationRule srule) {
		isRefreshing = true;
		try {
			if(selectedField != null) {
				fieldName.setText(selectedField.getName());
				isRequired.setSelection(selectedField.isIsRequired());
				isEmptyValueAllowed.setSelection(selectedField.isIsEmptyAllowed());
			} else {
				fieldName.setText(""); //$NON-NLS-1$
				validatorName.select(0);
				isRequired.setSelection(false);
				isEmptyValueAllowed.setSelection(true);
			}
			if (selectedRule == null) {
				validatorName.setText(""); //$NON-NLS-1$
				paramsViewer.setInput(null);
			} else {
				List<String> list = null;
				if (srule.isIsFilter()) {
					validatorNameLabel.setText("Filter");
					list = new ArrayList(filtersList.keySet());
				}
				else {
					validatorNameLabel.setText("Validator");
					list = new ArrayList(validatorsList.keySet());
				}
				validatorName.setItems(list.toArray(new String[list.size()]));
				validatorName.setText(srule.getValidatorName() == null ? ""
						: srule.getValidatorName());
				paramsViewer.setInput(srule.getOptions());
			}
			fieldName.setEnabled(selectedField != null);
			isRequired.setEnabled(selectedField != null);
			isEmptyValueAllowed.setEnabled(selectedField != null);
			validatorName.setEnabled(srule != null);
			paramsViewer.getControl().setEnabled(srule != null);
		} finally {
			isRefreshing = false;
			// Runs after the flag is cleared and even if filling fails, so the options table is
			// reconciled with the displayed name on every refresh.
			updateParamsTable();
		}
	}

	/**
	 * A selected rule takes precedence: it is removed from its field and the field is reselected,
	 * keeping the pane open on it. A lone selected field is removed from the validation and the
	 * selection is cleared, which closes the pane.
	 */
	protected void removeRule() {
		if (selectedField != null && selectedRule == null) {
			validation.getFields().remove(selectedField);
			selectedField = null;
			rulesViewer.refresh();
			rulesViewer.setSelection(new TreeSelection());
			selectionChanged();
		} else if (selectedRule != null) {
			selectedField.getRules().remove(selectedRule);
			selectedRule = null;
			rulesViewer.refresh();
			if (selectedField != null) {
				rulesViewer.setSelection(new TreeSelection(new TreePath(
						new Object[] { selectedField })));
			}
			selectionChanged();
		}
	}

	/**
	 * The default name counts existing fields, e.g. with two fields the new one is param3.
	 * Selecting the new field fires the tree listener, which sets selectedField and opens the
	 * details pane.
	 */
	protected void addValidationField(ParameterSource source) {
		ValidationField field = GatefulFactory.eINSTANCE.createValidationField();
		field.setName("param" + (validation.getFields().size() + 1));
		field.setSource(source);
		validation.getFields().add(field);
		rulesViewer.refresh();
		rulesViewer.setSelection(new TreeSelection(new TreePath(
				new Object[] { field })));
	}

	/**
	 * Attaches a new validator rule to the selected field, or to a new field with a default name
	 * and no source when none is selected. The rule is named after the first validator in the
	 * combo and added to the field with its back-reference set. It is then selected along the path
	 * field, rule, so the listener makes it selectedRule and setRuleDetails fills its options.
	 */
	protected void addValidationRule() {
		ValidationField field = selectedField;
		if (field == null) {
			field = GatefulFactory.eINSTANCE.createValidationField();
			field.setName("param" + (validation.getFields().size() + 1));
			validation.getFields().add(field);
		}
		ValidationRule vrule = GatefulFactory.eINSTANCE
				.createValidationRule();
		setRuleDetails(vrule);
		// The combo is refilled with the validators and the first one is taken so the rule never
		// starts without a name.
		isRefreshing = true;
		List<String> list = new ArrayList(validatorsList.keySet());
		validatorName.setItems(list.toArray(new String[list.size()]));
		validatorName.select(0);
		isRefreshing = false;
		vrule.setValidatorName(validatorName.getItem(validatorName
				.getSelectionIndex()));
		field.getRules().add(vrule);
		vrule.setField(field);
		rulesViewer.refresh();
		rulesViewer.setSelection(new TreeSelection(new TreePath(
				new Object[] { field, vrule })));
	}

	/**
	 * Same steps as addValidationRule, but the rule is flagged as a filter and named from the
	 * filter list.
	 */
	protected void addFilterRule() {
		ValidationField field = selectedField;
		if (field == null) {
			field = GatefulFactory.eINSTANCE.createValidationField();
			field.setName("param" + (validation.getFields().size() + 1));
			validation.getFields().add(field);
		}
		ValidationRule vrule = GatefulFactory.eINSTANCE.createValidationRule();
		vrule.setIsFilter(true);
		isRefreshing = true;
		List<String> list = new ArrayList(filtersList.keySet());
		validatorName.setItems(list.toArray(new String[list.size()]));
		validatorName.select(0);
		isRefreshing = false;
		vrule.setValidatorName(validatorName
				.getItem(validatorName.getSelectionIndex()));
		field.getRules().add(vrule);
		vrule.setField(field);
		rulesViewer.refresh();
		rulesViewer.setSelection(new TreeSelection(new TreePath(
				new Object[] { field, vrule })));
	}

	/**
	 * Auto-expands four levels so fields show their rules without clicking. The input is the
	 * validation as it stands when the controls are created, so setObject must be called before
	 * the dialog opens.
	 */
	private void createRulesViewer(Composite rulesCompo) {
		rulesViewer = new TreeViewer(rulesCompo);
		rulesViewer.getControl().setLayoutData(
				new GridData(GridData.FILL_BOTH));
		rulesViewer.setAutoExpandLevel(4);
		rulesViewer.setContentProvider(new RulesContentProvider());
		rulesViewer.setLabelProvider(new RulesLabelProvider());
		rulesViewer.setInput(validation);
	}

	public void validate() {
		super.validate();
	}

	/**
	 * Keeps the given validation and merges into it the route, body and query parameters that
	 * RequestParametersFinder finds for the current route; route must already be set to a Route or
	 * a Resource.
	 */
	public void setValidation(Validation validation) {
		this.validation = validation;
		RequestParametersFinder finder = null;
		if (route instanceof Route)
			finder = new RequestParametersFinder((Route)route, project);
		else if (route instanceof com.weldevex.php.gateful.ui.model.gateful.Resource)
			finder = new RequestParametersFinder((com.weldevex.php.gateful.ui.model.gateful.Resource)route, project);
		
		RequestParameters allParams = finder.findAll();
		
		addValidationFields(allParams.getRouteParameters(), ParameterSource.ROUTE);
		addValidationFields(allParams.getBodyParameters(), ParameterSource.BODY);
		addValidationFields(allParams.getQueryParameters(), ParameterSource.QUERY);
	}
	
	/**
	 * A parameter already present with the same name and source is left as it is, so settings on
	 * existing fields survive. A new field is required exactly when its parameter is, and allows
	 * an empty value exactly when the parameter is optional.
	 */
	private void addValidationFields(List<RequestParameter> params, ParameterSource source) {
		for (RequestParameter entry : params) {
			ValidationField p = GatefulFactory.eINSTANCE.createValidationField();
			p.setName(entry.getName());
			p.setIsRequired(entry.isRequired());
			p.setIsEmptyAllowed(!entry.isRequired());
			p.setSource(source);
			boolean contains = false;
			for (ValidationField f : validation.getFields()) {
				if (f.getName().equals(p.getName()) && f.getSource().equals(p.getSource())) {
					contains = true;
					break;
				}
			}
			
			if(!contains)
				validation.getFields().add(p);
		}
	}

	/**
	 * obj must be a Validation, and setRoute must have run first.
	 */
	public void setObject(Instruction obj) {
		setValidation((Validation) obj);
	}
	
	public void setRoute(Instruction route) {
		this.route = route;
	}
	
	/**
	 * Enables OK once the contents exist, so the dialog can be confirmed without any edits.
	 */
	protected Control createContents(Composite parent) {
		Control ret = super.createContents(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(true);
		return ret;
	}
	
	/**
	 * Only OK and Cancel are created; OK is the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected void okPressed() {
		super.okPressed();
		//By this point the validation.getFields() list contains all of the validation fields that should exist
		//Some of these fields may not exist in the route, so we do need to add any ones that don't
		
		Resource resource = (Resource)this.route;
		
		EList<Parameter> params = resource.getParameters();
		
		boolean changesMade = false;
		
		EList<ValidationField> fields = validation.getFields();
		outerloop:
		for (ValidationField field : fields) {
			// Matching is by name only, so a field whose name already exists with another source
			// adds nothing.
			for (Parameter param : params) {
				if (param.getName().equals(field.getName()))
					continue outerloop;
			}
			
			//this field wasn't in the route parameters!
			Parameter newParam = GatefulFactory.eINSTANCE.createParameter();
			newParam.setName(field.getName());
			newParam.setSource(field.getSource());
			newParam.setRequired(field.isIsRequired());
			params.add(newParam);
			
			changesMade = true;
		}
		
		// The resource name holds the URL built from its parameters, so it is rebuilt from the
		// full list only when parameters were added.
		if (changesMade) {
			String newUrl = GatewayUtils.parameters2Url(params, resource.getName());
			resource.setName(newUrl);
		}
	}
	
}
