/*
 * Edits an Authenticate instruction through one adapter, which is either HTTP (basic and/or
 * digest) or token based, by binding SWT controls directly to model objects kept in fields.
 * setAuthentication, reached through setObject, must run before the dialog area is built. It
 * creates default Option and Resolver objects, then replaces them with any found in the
 * instruction's existing adapters. The dialog area stacks an HTTP page and a token page. Every
 * listener writes straight into the model, adding or removing resolvers and options on the
 * adapter's option list, then calls validate. On OK, jobs are scheduled to create and open the
 * callback classes or resolver files that the settings name.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.codegen.FullyQualifiedMethodName;
import com.weldevex.php.gateful.ui.codegen.HandlerFactory;
import com.weldevex.php.gateful.ui.model.gateful.Adapter;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Resolver;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class AuthenticationDetailsDialog extends DetailsDialog {

    /**
     * The instruction being edited; when it has no adapter, setAuthentication adds the default one
     * to its adapter list.
     */
    private Authenticate auth;
    
    // controls
    private Combo type;
    private Text realm;
    private Text basicResolverTxt;
	private Combo basicResolverTypeCombo;
    private Button basicButton;
    private Text digestResolverText;
	private Combo digestResolverTypeCombo;
    private Button digestButton;
    private Text domains;
    private Text nonce;
    private Text tokenCallback;
    
    //params
    private Option realmParam, nonceParam, domainsParam;
    
    /**
     * adapterOptions holds both pages, and the StackLayout shows the one chosen by the adapter
     * type.
     */
    Composite tokenAuthComposite, httpBasicDigestComposite, adapterOptions;
    StackLayout stack;
    
    //resolvers
    Resolver basicResolver;
    /**
     * Each resolver owns one Option holding its path or callback. These pairs are created in
     * setAuthentication and swapped for the instruction's own objects when they exist. A resolver
     * counts as enabled only while it is in adapter.getOptions().
     */
    Option basicResolverParam;
    Resolver digestResolver;
    Option digestResolverParam;
    Resolver tokenResolver;
    Option tokenCallbackParam;
    Adapter adapter;
    /**
     * Current resolver kind per HTTP scheme; it picks the default value put in the text and how
     * validate checks it.
     */
    ResolverType basicResolverType, digestResolverType;
    
    /**
     * Parameter names for generated token callbacks; the LinkedHashSet keeps them in the order
     * given.
     */
    static Set<String> tokenAuthCallbackParams = new LinkedHashSet<>(
    		Arrays.asList("token"));
    static String tokenAuthCallbackTemplate = "return false;";

    /**
     * Parameters for generated HTTP resolver callbacks, kept in the order username, password,
     * realm.
     */
    static Set<String> httpAuthCallbackParams = new LinkedHashSet<>(
    		Arrays.asList("username", "password", "realm"));
    static String httpAuthCallbackTemplate = "return false;";
    Link httpBasicLink;
    Link httpDigestLink;
    Label patternLbl;

    /**
     * Only sets titles and messages. setObject must be called before the dialog area is created,
     * because that code dereferences the adapter, options and resolvers.
     */
    public AuthenticationDetailsDialog(Shell parentShell, IProject project) {
        super(parentShell, project);
        setDefaultMessages("Authentication", "Specify details for authentication");
        setEditMessages("Authentication", "Edit authentication details");
    }

    
    /**
     * Lays out a two-column grid: the type combo on the first row, then a composite spanning both
     * columns whose StackLayout shows one page. Both pages are always built. The HTTP page is
     * shown when the adapter's XML type equals HTTP's, and any other type shows the token page.
     * layout() is needed after setting topControl so the chosen page is sized and shown.
     */
    @Override
    protected void doCreateDialogArea(Composite composite) {
        setTitle("Authentication");
        composite.setLayout(new GridLayout(2, false));
        createLabel(composite, "Type");
        createAuthTypeCombo(composite);
        
        stack = new StackLayout();
        adapterOptions = new Composite(composite, SWT.NONE);
        GridData gd2 = new GridData(GridData.FILL_BOTH);
		gd2.horizontalSpan = 2;
		adapterOptions.setLayoutData(gd2);
        adapterOptions.setLayout(stack);
        
        createHttpBasicDigestComposite();
        createTokenAuthComposite();
        
        if(adapter.getType().equals(AdapterType.HTTP.getXmlTypeName())) {
        	stack.topControl = httpBasicDigestComposite;
        }
        else {
        	stack.topControl = tokenAuthComposite;
        }
		adapterOptions.layout();
    }

	/**
	 * Builds the token page as a three-column row: a Callback link, the callback text and a Browse
	 * button. The text starts from the existing callback option. When that option has no value, it
	 * starts from a default Namespace\Class::method string, which is also written into the option.
	 */
	private void createTokenAuthComposite() {
		tokenAuthComposite = new Composite(adapterOptions, SWT.NONE);
        tokenAuthComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        tokenAuthComposite.setLayout(new GridLayout(3, false));
        
        Link link = new Link(tokenAuthComposite, SWT.NONE);
        link.setText("<a>Callback</a>");
        link.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		// The text is read when the link is clicked, so the current value, not the value
        		// at creation, names the class.
        		createAndOpenHandlerClass(tokenCallback.getText(), 
        				tokenAuthCallbackTemplate, tokenAuthCallbackParams, true);
        	}
        });
        
        tokenCallback = new Text(tokenAuthComposite, SWT.BORDER);
        tokenCallback.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The modify listener is only added below, so this setText does not reach it; the default
        // branch writes the option by hand for that reason.
        if (tokenCallbackParam != null && tokenCallbackParam.getValue() != null) {
        	tokenCallback.setText(tokenCallbackParam.getValue());
		}
        else {
        	tokenCallback.setText("Service\\AuthenticationService::validateToken");
        	tokenCallbackParam.setValue(tokenCallback.getText());
        }
        
        final Button browse = new Button(tokenAuthComposite, SWT.NONE);
        browse.setText("Browse...");
        browse.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		// A class is chosen first, and a method only if a class was returned; when either
        		// is null the text stays unchanged. The signature joins the backslash-qualified
        		// class name and the method name with ::. For example, class
        		// Service\AuthenticationService and method validateToken give
        		// Service\AuthenticationService::validateToken. Setting the text fires the modify
        		// listener below, which stores it.
        		IType type = DialogUtils.chooseClass(getShell(), project, false);
				IMethod method = null;
				if (type != null) {
					method = DialogUtils.chooseMethod(getShell(), type);			
				}
				if (type != null && method != null) {
					String signature = new StringBuilder(String.valueOf(type.getFullyQualifiedName("\\"))).append("::").append(method.getElementName()).toString();
					tokenCallback.setText(signature);
				}
			}
        });
        
        tokenCallback.addModifyListener(new ModifyListener() {
			
        	@Override
			public void modifyText(ModifyEvent e) {
				// The name is reset to the callback option name on every edit, so the option keeps
				// that name whatever object was loaded.
				tokenCallbackParam.setValue(tokenCallback.getText());
				tokenCallbackParam.setName(ResolverType.CALLBACK.getOptionName());
				validate();
			}
		});
	}
    
    /**
     * Schedules a UI job that maps a Namespace\Class::method string to a PHP file under the
     * project's src folder. The job has HandlerFactory create the callback class there with the
     * given parameters and body. It opens the file in the PHP editor when the file was created or
     * forceOpen is true. The strings are captured now, so later edits to the text do not change
     * the job. Failures are returned as the job's status rather than thrown.
     */
    protected void createAndOpenHandlerClass(final String callback, final String handlerBodyTemplate, final Set<String> paramsList, 
    		final boolean forceOpen) {
		final String dispatchFQNameString = callback;

		UIJob job = new UIJob("Opening callback class") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {

				FullyQualifiedMethodName fqmn = HandlerFactory
						.toFullyQualifiedMethodName(dispatchFQNameString);

				// If dispatch name is not valid, report an error and do nothing
				if (fqmn == null) {
					return new Status(
							IStatus.ERROR,
							"com.weldevex.php.gateful.ui",
							new StringBuilder("Invalid ").append(handlerLabel)
									.append(" name.").toString());
				}

				// Namespace separators become folder separators. For example, namespace Service
				// and class AuthenticationService give Service/AuthenticationService.php, which is
				// resolved inside src.
				IPath newFilePath = new Path(new StringBuilder(fqmn
						.getNamespace().replace("\\",
								Character.toString('/'))).append('/')
						.append(fqmn.getClassname()).append(".php").toString());

				IFile file = project.getFolder("src").getFile(newFilePath);

				try {
					// If file created or we should open it even if it exists
					if (HandlerFactory.createAuthenticationCallback(file, fqmn,
							null, paramsList, handlerBodyTemplate,
							new NullProgressMonitor())
							|| forceOpen) {
						DialogUtils.openInEditor(file,
								"org.eclipse.php.editor");
					}
				} catch (CoreException e) {
					return e.getStatus();
				}

				return Status.OK_STATUS;
			}
		};

		// DECORATE is the lowest job priority, so this work yields to more urgent jobs; it runs
		// later on the UI thread, not before this method returns.
		job.setPriority(Job.DECORATE);
		job.schedule();
	}
	/**
	 * Same scheme as createAndOpenHandlerClass, but for a plain file. The name is taken relative
	 * to the project root, not src. HandlerFactory.createFile is asked to create it, and the given
	 * editor id opens it when it was created or forceOpen is true.
	 */
	protected void createAndOpenFile(final String filename,
			final boolean forceOpen,
			final String editor) {
			UIJob job = new UIJob("Opening file") {

				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {

					IPath newFilePath = new Path(filename);

					IFile file = project.getFile(newFilePath);

					try {
						// If file created or we should open it even if it
						// exists
						if (HandlerFactory
								.createFile(file, new NullProgressMonitor(),
										project)
								|| forceOpen) {
							DialogUtils.openInEditor(file,
									editor);
						}
					} catch (CoreException e) {
						return e.getStatus();
					}

					return Status.OK_STATUS;
				}
			};

			job.setPriority(Job.DECORATE);
			job.schedule();
	}


	/**
	 * Builds the HTTP page as one column: the basic group, the digest group, then the realm field.
	 * The realm field must come last, because it reads both checkboxes to decide whether it starts
	 * enabled.
	 */
	private void createHttpBasicDigestComposite() {
		httpBasicDigestComposite = new Composite(adapterOptions, SWT.NONE);
        httpBasicDigestComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        httpBasicDigestComposite.setLayout(new GridLayout(1, false));
        
        createBasicTypeComboGroup(httpBasicDigestComposite);
        createDigestTypeComboGroup(httpBasicDigestComposite);
        createOptionalRealmField(httpBasicDigestComposite);
	}

	private void createOptionalRealmField(Composite composite) {
		Composite c = new Composite(composite, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout(2, false));
		createLabel(c, "Realm");
		this.realm = new Text(c, SWT.BORDER);
		realm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// This listener is attached before the initial setText below. Filling the field therefore
		// stores the value and puts realmParam on the adapter's option list as soon as the page is
		// built.
		realm.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				realmParam.setValue(realm.getText());
				if (!adapter.getOptions().contains(realmParam)) {
					adapter.getOptions().add(realmParam);
				}				
			}
		});
		
		// An empty stored realm counts as unset and gets the default Protected API.
		if(realmParam.getValue() != null && realmParam.getValue().isEmpty() == false) {
			realm.setText(realmParam.getValue());
		}
		else {
			realm.setText("Protected API");
		}
		
		//if both basic and digest controls are disabled, realm is also disabled
		if(digestButton.getSelection() == false && basicButton.getSelection() == false) {
			realm.setEnabled(false);
		}
	}

	/**
	 * Builds the basic group: a checkbox, a read-only resolver type combo filled by
	 * getFullNames(true), and a row with a File/Callback link, the resolver text and a Browse
	 * button. The initial text and default value are set before the text's modify listener exists.
	 * For that reason setBasicResolverTypeAndDefaultValue writes the option itself.
	 */
	private void createBasicTypeComboGroup(Composite parent) {
		Group composite = new Group(parent, SWT.SHADOW_ETCHED_IN);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(1, false));
		
		basicButton = new Button(composite, SWT.CHECK);
		basicButton.setText("Basic Authentication");
		Composite basicResolverComposite = new Composite(composite, SWT.NONE);
        basicResolverComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        basicResolverComposite.setLayout(new GridLayout(3, false));

        createLabel(basicResolverComposite, "Resolver");
        basicResolverTypeCombo = new Combo(basicResolverComposite, SWT.READ_ONLY);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		basicResolverTypeCombo.setItems(ResolverType.getFullNames(true));		
		basicResolverTypeCombo.setLayoutData(gd);
		basicResolverTypeCombo.select(0);
		
		httpBasicLink = new Link(basicResolverComposite, SWT.NONE);
        httpBasicLink.setText("<a>File</a>");
        httpBasicLink.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		// The kind comes from the combo's current item. Any editor id other than the
        		// htdigest and htpasswd editors is handled as a callback class. Otherwise the text
        		// is opened as a project file in that editor. Both are opened even if they already
        		// exist.
        		String editor = ResolverType.getResolverTypeByName(basicResolverTypeCombo.getItem(basicResolverTypeCombo.getSelectionIndex())).getEditorName();
        		if(editor.equals("com.weldevex.php.gateful.ui.htdigestEditor") == false && editor.equals("com.weldevex.php.gateful.ui.htpasswdEditor") == false) {
	        		createAndOpenHandlerClass(basicResolverTxt.getText(),
	    					httpAuthCallbackTemplate,
	    					httpAuthCallbackParams, true);
        		}
        		else {
        			createAndOpenFile(basicResolverTxt.getText(), true, editor);
        		}
        	}
        });
        
        basicResolverTxt = new Text(basicResolverComposite, SWT.BORDER);
		basicResolverTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Button browse = new Button(basicResolverComposite, SWT.NONE);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseForResolver(basicResolverTxt, basicResolverTypeCombo);
			}
		});
		
		// Checking the box adds the basic resolver to the adapter's options and enables its
		// controls and the realm. Unchecking removes it and disables them, but realm stays enabled
		// while digest is still checked. The contains checks keep the resolver from being listed
		// twice.
		basicButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                Button b = (Button)event.widget;
                if(b.getSelection() == true) {
                	basicResolverTypeCombo.setEnabled(true);
                	basicResolverTxt.setEnabled(true);
                	browse.setEnabled(true);                	               	
                	realm.setEnabled(true);                	
                	if(adapter.getOptions().contains(basicResolver)==false) {
                		adapter.getOptions().add(basicResolver);
                	}
                	httpBasicLink.setEnabled(true);
                }
                else {
                	basicResolverTypeCombo.setEnabled(false);
                	basicResolverTxt.setEnabled(false);
                	browse.setEnabled(false);             	
                	if(digestButton.getSelection() == false) {
                		realm.setEnabled(false);
                	}
                	if(adapter.getOptions().contains(basicResolver)) {
                		adapter.getOptions().remove(basicResolver);
                	}
                	httpBasicLink.setEnabled(false);
                }
				validate();
            }
         });
		
		// An adapter that already lists the basic resolver starts with the box checked and the
		// combo and text taken from the model; otherwise the controls start disabled. A
		// programmatic setSelection does not send a Selection event, so the checkbox listener does
		// not run here.
		if(adapter.getOptions().contains(basicResolver)) {
			basicButton.setSelection(true);
			// The stored resolver type is looked up among the combo items, and its index selects
			// the matching entry.
			List<String> types = Arrays.asList(basicResolverTypeCombo.getItems());
			basicResolverTypeCombo.select(types.indexOf(basicResolver.getType()));
			basicResolverTxt.setText(basicResolverParam.getValue());
			setBasicResolverTypeAndDefaultValue();
		}
		else {
			basicResolverTxt.setEnabled(false);
			basicResolverTypeCombo.setEnabled(false);	
			browse.setEnabled(false);
			httpBasicLink.setEnabled(false);
			
		}
		
		// Maps the chosen display name to a ResolverType and stores that type's name on the
		// resolver. It then refreshes basicResolverType from the stored value, before replacing a
		// text that does not fit the new kind.
		basicResolverTypeCombo.addModifyListener(new ModifyListener() {
			
		    public void modifyText(ModifyEvent e) {
		    	basicResolver.setType(ResolverType.getResolverTypeByName(basicResolverTypeCombo.getItem(basicResolverTypeCombo.getSelectionIndex())).getName());
		    	basicResolverType = ResolverType.getResolverTypeByXmlName(basicResolver.getType());
		    	setBasicResolverTypeAndDefaultValue();
		    	validate();
		   }
		  });
		
		setBasicResolverTypeAndDefaultValue();
		
		// Stores the text without one leading slash, so /data/users.htpasswd is saved as
		// data/users.htpasswd while the field still shows the slash. The option is renamed to the
		// current resolver type's option name, so switching kinds also switches the saved option
		// name.
		basicResolverTxt.addModifyListener(new ModifyListener() {
			
		    public void modifyText(ModifyEvent e) {
		    	String value = basicResolverTxt.getText();
		    	if (value.startsWith("/")) {
					value = value.substring(1);
				}
		    	basicResolverParam.setValue(value);
		    	basicResolverParam.setName(basicResolverType.getOptionName());
		    	validate();
		   }
		  });
	}

	/**
	 * Keeps the link label and the text in line with basicResolverType. A callback type shows
	 * Callback and replaces an empty text, or one naming a .htdigest or .htpasswd file, with the
	 * default callback. Any other type shows File and replaces an empty text, or one containing
	 * ::, with data/users.htpasswd. Other values the user typed are kept. The option is written
	 * directly because this also runs before the text's modify listener is added. The parent is
	 * laid out again because the link text changes width.
	 */
	private void setBasicResolverTypeAndDefaultValue() {
		if(basicResolverType != null && basicResolverType.equals(ResolverType.CALLBACK)) {
			httpBasicLink.setText("<a>Callback</a>");
			httpBasicLink.getParent().layout();
			if(basicResolverTxt.getText().isEmpty() || basicResolverTxt.getText().contains(".htdigest") || basicResolverTxt.getText().contains(".htpasswd")) {
	    		basicResolverTxt.setText("Service\\AuthenticationService::authenticate");
	    		basicResolverParam.setValue(basicResolverTxt.getText());
	    	}
        }
    	else {
        	httpBasicLink.setText("<a>File</a>");
        	httpBasicLink.getParent().layout();
        	if(basicResolverTxt.getText().isEmpty() || basicResolverTxt.getText().contains("::")) {
        		basicResolverTxt.setText("data/users.htpasswd");
        		basicResolverParam.setValue(basicResolverTxt.getText());
            }
        }
	}
	
	/**
	 * Reads the combo's current item. When it equals the callback type's name, a class and then a
	 * method are chosen and written as Class::method. Any other item opens the file chooser, with
	 * that item passed as the file kind.
	 */
	private void browseForResolver(Text field, Combo combo) {
		String rtype = combo.getItem(combo.getSelectionIndex());
		if(rtype.equals(ResolverType.CALLBACK.getName())) {
			IType type = DialogUtils.chooseClass(getShell(), project, false);
			IMethod method = null;
			if (type != null) {
				method = DialogUtils.chooseMethod(getShell(), type);			
			}
			if (type != null && method != null) {
				String signature = new StringBuilder(String.valueOf(type.getFullyQualifiedName("\\"))).append("::").append(method.getElementName()).toString();
				// Setting the text already fires the field's modify listener, which validates;
				// this call repeats the check after the signature is in place.
				field.setText(signature);	
				validate();
			}
		}
		else {
	        chooseFile(rtype, field);
		}
	}

	/**
	 * Opens a single-selection resource dialog rooted at the project, or at the workspace root
	 * when there is no project. It is sorted by resource type, and files are labelled by their
	 * bare names. The title uses the kind, so kind htpasswd gives Select .htpasswd file. On OK,
	 * the first selected resource's project-relative path is written into the field, which fires
	 * that field's modify listener.
	 */
	private void chooseFile(String rtype, Text field) {
		ApplicationFileSelectionDialog d = new ApplicationFileSelectionDialog(
                getShell(), new WorkbenchLabelProvider() {
                    protected String decorateText(String input, Object element) {
                    	if (element instanceof IFile){
                    			IFile file = (IFile) element;
                                String filename = file.getName();
                                return filename;
                        }
                        return input;
                    };
                }, 
                new StringBuilder("Select .").append(rtype).append(" file").toString(),
                "Select file", new String[]{rtype}, new String[]{"org.eclipse.php.core.PHPNature"});
        if (project != null) {
                d.setInput(project);
                d.setInitialSelection(project);
        }
        else {
                IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();  
                d.setInput(root);
                d.setInitialSelection(root);
        }
        d.setAllowMultiple(false);
        d.setComparator(new ResourceComparator(ResourceComparator.TYPE));
        d.open();

        if (d.getReturnCode() == Window.OK) {
                Object[] targetFiles = d.getResult();
                Object target = targetFiles[0];
                IResource res = (IResource) target;
                field.setText(res.getProjectRelativePath().toString());	
        }
	}

	/**
	 * Builds the digest group like the basic one, but its combo is filled by getFullNames(false).
	 * It adds Digest Domains and Nonce Timeout fields in a two-column block under the resolver
	 * row.
	 */
	private void createDigestTypeComboGroup(Composite parent) {
		Group composite = new Group(parent, SWT.SHADOW_ETCHED_IN);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(1, false));
		
		digestButton = new Button(composite, SWT.CHECK);
		digestButton.setText("Digest Authentication");
		
		Composite digestResolverComposite = new Composite(composite, SWT.NONE);
        digestResolverComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        digestResolverComposite.setLayout(new GridLayout(3, false));

        createLabel(digestResolverComposite, "Resolver");
        digestResolverTypeCombo = new Combo(digestResolverComposite, SWT.READ_ONLY);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		digestResolverTypeCombo.setItems(ResolverType.getFullNames(false));		
		digestResolverTypeCombo.setLayoutData(gd);
		digestResolverTypeCombo.select(0);
		
		httpDigestLink = new Link(digestResolverComposite, SWT.NONE);
		httpDigestLink.setText("<a>File</a>");
		httpDigestLink.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		String editor = ResolverType.getResolverTypeByName(digestResolverTypeCombo.getItem(digestResolverTypeCombo.getSelectionIndex())).getEditorName();
        		if(editor.equals("com.weldevex.php.gateful.ui.htdigestEditor") == false && editor.equals("com.weldevex.php.gateful.ui.htpasswdEditor") == false) {
	        		createAndOpenHandlerClass(digestResolverText.getText(),
	    					httpAuthCallbackTemplate,
	    					httpAuthCallbackParams, true);
        		}
        		else {
        			createAndOpenFile(digestResolverText.getText(), true, editor);
        		}
        	}
        });
        
		digestResolverText = new Text(digestResolverComposite, SWT.BORDER);
		digestResolverText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Button browse = new Button(digestResolverComposite, SWT.NONE);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {	    	      
		        browseForResolver(digestResolverText, digestResolverTypeCombo);
		      }
		});
		
		Composite digestOptions = new Composite(digestResolverComposite, SWT.NONE);
        GridData gd3 = new GridData(GridData.FILL_BOTH);
		gd3.horizontalSpan = 2;
		digestOptions.setLayoutData(gd3);
        digestOptions.setLayout(new GridLayout(2, false));
		
        createLabel(digestOptions, "Digest Domains");
        domains = new Text(digestOptions, SWT.BORDER);
        domains.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Any edit stores the domains text and lists domainsParam on the adapter if it is not
        // there yet.
        domains.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				domainsParam.setValue(domains.getText());
				if (!adapter.getOptions().contains(domainsParam)) {
					adapter.getOptions().add(domainsParam);
				}				
			}
		});
        
        createLabel(digestOptions, "Nonce Timeout");
        nonce = new Text(digestOptions, SWT.BORDER);
        nonce.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        nonce.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				nonceParam.setValue(nonce.getText());
				if (!adapter.getOptions().contains(nonceParam)) {
					adapter.getOptions().add(nonceParam);
				}				
			}
		});
        
        // The listeners are already attached, so setting the initial nonce also lists nonceParam
        // on the adapter. That nonce is the stored value, or 3600 when the stored one is null or
        // empty. Domains is filled only when a value is stored.
        if(nonceParam.getValue() != null && nonceParam.getValue().isEmpty() == false) {
			nonce.setText(nonceParam.getValue());
		}
		else {
			nonce.setText("3600");
		}
        if (domainsParam.getValue() != null) {
        	domains.setText(domainsParam.getValue());
        }
        
        // Same rule as the basic checkbox, except that domains and nonce follow the digest box,
        // and realm is disabled only when basic is unchecked too.
        digestButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                Button b = (Button)event.widget;
                if(b.getSelection() == true) {
                	digestResolverText.setEnabled(true);
                	digestResolverTypeCombo.setEnabled(true);
                	browse.setEnabled(true);
                	realm.setEnabled(true);
                	domains.setEnabled(true);
                	nonce.setEnabled(true);
                	
                	if(adapter.getOptions().contains(digestResolver)==false) {
                		adapter.getOptions().add(digestResolver);
                	}
                	httpDigestLink.setEnabled(true);
                }
                else {
                	digestResolverText.setEnabled(false);
                	digestResolverTypeCombo.setEnabled(false);
                	browse.setEnabled(false);                    	
                	domains.setEnabled(false);
                	nonce.setEnabled(false);
                	if(basicButton.getSelection() == false) {
                		realm.setEnabled(false);
                	}
                	if(adapter.getOptions().contains(digestResolver)) {
                		adapter.getOptions().remove(digestResolver);
                	}
                	httpDigestLink.setEnabled(false);
                }
				validate();
            }
         });
        
        // An adapter that already lists the digest resolver checks the box and fills the combo and
        // text from the model; otherwise every digest control starts disabled.
        if(adapter.getOptions().contains(digestResolver)) {
			digestButton.setSelection(true);
			List<String> types = Arrays.asList(digestResolverTypeCombo.getItems());
			digestResolverTypeCombo.select(types.indexOf(digestResolver.getType()));
			if(digestResolverParam != null) {
				digestResolverText.setText(digestResolverParam.getValue());
			}
		}
		else {
			digestResolverText.setEnabled(false);
			digestResolverTypeCombo.setEnabled(false);
			browse.setEnabled(false);
			domains.setEnabled(false);
			nonce.setEnabled(false);	
			httpDigestLink.setEnabled(false);
		}
        
        // Same mapping as the basic combo: the display name becomes the resolver's stored type,
        // digestResolverType is refreshed from it, and an unfitting text is replaced.
        digestResolverTypeCombo.addModifyListener(new ModifyListener() {
			
		    public void modifyText(ModifyEvent e) {
		    	digestResolver.setType(ResolverType.getResolverTypeByName(digestResolverTypeCombo.getItem(digestResolverTypeCombo.getSelectionIndex())).getName());
		    	digestResolverType = ResolverType.getResolverTypeByXmlName(digestResolver.getType());
		    	setDigestResolverTypeAndDefaultValue();
		    	validate();
		   }
		  });
		
		setDigestResolverTypeAndDefaultValue();
		
		// Same leading-slash trimming and option renaming as the basic resolver text.
		digestResolverText.addModifyListener(new ModifyListener() {
			
		    public void modifyText(ModifyEvent e) {
		    	String value = digestResolverText.getText();
		    	if (value.startsWith("/")) {
					value = value.substring(1);
				}
		    	digestResolverParam.setValue(value);
		    	digestResolverParam.setName(digestResolverType.getOptionName());
		    	validate();
		   }
		  });
	}

	/**
	 * Digest counterpart of setBasicResolverTypeAndDefaultValue. The callback branch replaces only
	 * an empty value or one naming a .htdigest file, and the file default is data/users.htdigest.
	 */
	private void setDigestResolverTypeAndDefaultValue() {
		if(digestResolverType != null && digestResolverType.equals(ResolverType.CALLBACK)) {
			httpDigestLink.setText("<a>Callback</a>");
			httpDigestLink.getParent().layout();
			if(digestResolverText.getText().isEmpty() || digestResolverText.getText().contains(".htdigest")) {
	    		digestResolverText.setText("Service\\AuthenticationService::authenticate");
	    		digestResolverParam.setValue(digestResolverText.getText());
	    	}
        }    	
    	else {
    		httpDigestLink.setText("<a>File</a>");
    		httpDigestLink.getParent().layout();
            if(digestResolverText.getText().isEmpty() || digestResolverText.getText().contains("::")) {
            	digestResolverText.setText("data/users.htdigest");
            	digestResolverParam.setValue(digestResolverText.getText());
            }
        }
	}

	private void createLabel(Composite composite, String title) {
        Label label = new Label(composite, SWT.NONE);
        label.setText(title);
    }

    /**
     * Fills the type combo with the adapter type names. It selects the first entry, then the entry
     * matching the adapter's XML type when the adapter has one. The modify listener is attached
     * only after these selections.
     */
    private void createAuthTypeCombo(Composite composite) {
        type = new Combo(composite, SWT.READ_ONLY);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        type.setItems(AdapterType.getFullNames());
        type.setLayoutData(gd);
        type.select(0);
        if(adapter != null && adapter.getType() != null) {
        	int idx = AdapterType.findIndexByXmlName(adapter.getType());
			type.select(idx);
        }
        
        type.addModifyListener(new ModifyListener() {
		
		    public void modifyText(ModifyEvent e) {
		    	// Switching to token removes the HTTP resolvers and realm, nonce and domains
		    	// options from the adapter. Switching back to HTTP removes the token resolver
		    	// and re-adds the resolvers whose boxes are still checked, together with the
		    	// realm, nonce and domains options.
		    	if(type.getItem(type.getSelectionIndex()).equals(AdapterType.HTTP.getFullTypeName())) {		    				    			
		    		stack.topControl = httpBasicDigestComposite;
		    		adapter.setType(AdapterType.HTTP.getXmlTypeName());
		    		adapter.getOptions().remove(tokenResolver);
		    		if(basicButton.getSelection() && !adapter.getOptions().contains(basicResolver)) {
		    			adapter.getOptions().add(basicResolver);
		    		}
		    		if(digestButton.getSelection() && !adapter.getOptions().contains(digestResolver)) {
		    			adapter.getOptions().add(digestResolver);
		    		}
		    		if(!adapter.getOptions().contains(realmParam)) {
		    			adapter.getOptions().add(realmParam);
		    		}
		    		if(!adapter.getOptions().contains(nonceParam)) {
		    			adapter.getOptions().add(nonceParam);
		    		}
		    		// Realm and nonce are re-added unconditionally, but domains only when it holds
		    		// a value.
		    		if(domainsParam.getValue() != null && !adapter.getOptions().contains(domainsParam)) {
		    			adapter.getOptions().add(domainsParam);
		    		}
		    	}
		    	else {
		    		stack.topControl = tokenAuthComposite;
		    		adapter.setType(AdapterType.TOKEN.getXmlTypeName());
		    		adapter.getOptions().add(tokenResolver);
		    		adapter.getOptions().remove(basicResolver);
		    		adapter.getOptions().remove(digestResolver);
		    		
		    		adapter.getOptions().remove(realmParam);
		    		adapter.getOptions().remove(nonceParam);
		    		adapter.getOptions().remove(domainsParam);
		    	}
		    	// The new topControl becomes visible only after this layout call.
		    	adapterOptions.layout();
		    	validate();
		   }
		  });
    }

    /**
     * The dialog edits only Authenticate instructions; the cast fails for any other Instruction.
     */
    @Override
    public void setObject(Instruction instr) {
        setAuthentication((Authenticate) instr);
    }
    
    /**
     * Prepares the model the controls bind to. First come the defaults: realm, nonce_timeout and
     * digest_domains options, an HTTP adapter, and basic (htpasswd), digest (htdigest) and token
     * (callback) resolvers, each owning one option. Existing adapters then replace these defaults.
     * The last adapter in the list becomes this.adapter, and its resolvers and options take the
     * place of the defaults. When the instruction has no adapter, the default one is added to it,
     * so the dialog always edits an adapter in the instruction's list.
     */
    public void setAuthentication(Authenticate obj) {
        this.auth = obj;
        
        
        realmParam = GatefulFactory.eINSTANCE.createOption();
        realmParam.setName("realm");
        
        nonceParam = GatefulFactory.eINSTANCE.createOption();
        nonceParam.setName("nonce_timeout");
        
        domainsParam = GatefulFactory.eINSTANCE.createOption();
        domainsParam.setName("digest_domains");        
                
        basicResolverParam = GatefulFactory.eINSTANCE.createOption();
        basicResolverParam.setName(ResolverType.HTPASSWD.getOptionName());
        
        digestResolverParam = GatefulFactory.eINSTANCE.createOption();
        digestResolverParam.setName(ResolverType.HTDIGEST.getOptionName());
        
        tokenCallbackParam = GatefulFactory.eINSTANCE.createOption();
        tokenCallbackParam.setName(ResolverType.CALLBACK.getOptionName());
        
        this.adapter = GatefulFactory.eINSTANCE.createAdapter();
        adapter.setType(AdapterType.HTTP.getXmlTypeName());
        
        basicResolver = GatefulFactory.eINSTANCE.createResolver();
        digestResolver = GatefulFactory.eINSTANCE.createResolver();
        tokenResolver = GatefulFactory.eINSTANCE.createResolver();
        
        basicResolver.getOptions().add(basicResolverParam);
        digestResolver.getOptions().add(digestResolverParam);
        tokenResolver.getOptions().add(tokenCallbackParam);
        
        tokenResolver.setType(ResolverType.CALLBACK.getName());
        basicResolver.setType(ResolverType.HTPASSWD.getName());
        basicResolver.setFor("basic");
        basicResolverType = ResolverType.HTPASSWD;
        digestResolver.setType(ResolverType.HTDIGEST.getName());
        digestResolver.setFor("digest");
        digestResolverType = ResolverType.HTDIGEST;
        
        if(!auth.getAdapters().isEmpty()) {
        	for (Adapter adapter : auth.getAdapters()) {
        		this.adapter = adapter;
        		for(Object o : adapter.getOptions()) {
        			// A resolver with no for value is taken as the token resolver. For basic and
        			// digest, the option named path or callback becomes the text's option, and the
        			// resolver's stored type sets the current kind.
        			if(o instanceof Resolver) {
        				Resolver res = (Resolver)o;
        				String rfor = res.getFor();
        				String rtype= res.getType();
        				if(rfor == null) {
        					this.tokenResolver = res;
        					for(Option p : res.getOptions()) { 						
        						if(p.getName().equals("callback")) {
        							this.tokenCallbackParam = p;
        							adapter.getOptions().add(tokenResolver);
        						}
        					}
        				}
        				else if (rfor.equals("basic")){
        					
        					this.basicResolver = res;	
        					for(Option p : res.getOptions()) { 
        						// The resolver is listed on the adapter only when such an option
        						// is found. A basic resolver without one keeps the default option
        						// and the htpasswd kind.
        						if(p.getName().equals("path") || p.getName().equals("callback")) {
        							basicResolverType = ResolverType.getResolverTypeByXmlName(rtype);
        							this.basicResolverParam = p;
        							adapter.getOptions().add(basicResolver);
        						}
        					}
        				}
        				else if (rfor.equals("digest")){
        					this.digestResolver = res;
        					for(Option p : res.getOptions()) { 
        						if(p.getName().equals("path") || p.getName().equals("callback")) {
        							digestResolverType = ResolverType.getResolverTypeByXmlName(rtype);
        							this.digestResolverParam = p;
        							adapter.getOptions().add(digestResolver);
        						}
        					}
        				}
        			}
        			else if (o instanceof Option) {        				      				        			
        				Option p = (Option)o;
					 	if(p.getName().equals("realm")) { 						
        					this.realmParam = p;
        				}
					 	else if(p.getName().equals("digest_domains")) { 						
        					this.domainsParam = p;
        				}
					 	else if(p.getName().equals("nonce_timeout")) { 						
        					this.nonceParam = p;
        				}             				
        			}
        		}
			}            
        }
        else {
        	auth.getAdapters().add(adapter);
        }
    }

	/**
	 * Runs after the superclass builds the contents, so the OK button exists. OK starts disabled
	 * when the adapter lists none of the three resolvers, for example a loaded HTTP adapter with
	 * neither box checked.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control ret = super.createContents(parent);
		if(adapter.getOptions().contains(basicResolver) == false && adapter.getOptions().contains(digestResolver) == false && adapter.getOptions().contains(tokenResolver) == false) {
			//disable OK button in case of opening of Edit dialog with no auth types set
	        getButton(IDialogConstants.OK_ID).setEnabled(false);
	    }		
		return ret;
	}

	/**
	 * Before closing, schedules file work for the active scheme. For HTTP, each checked box either
	 * generates and opens its callback class, or, for the htpasswd/htdigest editors, creates the
	 * file and opens it only if it is new. For token, the callback class is opened only when it
	 * was newly created. The jobs run after the dialog closes, using the texts as they were when
	 * OK was pressed.
	 */
	@Override
	protected void okPressed() {
		if(adapter.getType().equals(AdapterType.HTTP.getXmlTypeName())) {
			if(basicButton.getSelection()) {
				String editor = ResolverType.getResolverTypeByName(basicResolverTypeCombo.getItem(basicResolverTypeCombo.getSelectionIndex())).getEditorName();
        		if(editor.equals("com.weldevex.php.gateful.ui.htdigestEditor") == false && editor.equals("com.weldevex.php.gateful.ui.htpasswdEditor") == false) {
	        		createAndOpenHandlerClass(basicResolverTxt.getText(),
	    					httpAuthCallbackTemplate,
	    					httpAuthCallbackParams, true);
        		}
        		else {
        			createAndOpenFile(basicResolverTxt.getText(), false, editor);
        		}
			}
			if(digestButton.getSelection()) {
				String editor = ResolverType.getResolverTypeByName(digestResolverTypeCombo.getItem(digestResolverTypeCombo.getSelectionIndex())).getEditorName();
        		if(editor.equals("com.weldevex.php.gateful.ui.htdigestEditor") == false && editor.equals("com.weldevex.php.gateful.ui.htpasswdEditor") == false) {
	        		createAndOpenHandlerClass(digestResolverText.getText(),
	    					httpAuthCallbackTemplate,
	    					httpAuthCallbackParams, true);
        		}
        		else {
        			createAndOpenFile(digestResolverText.getText(), false, editor);
        		}
			}
		}
		else {
			createAndOpenHandlerClass(tokenCallback.getText(),
					tokenAuthCallbackTemplate,
					tokenAuthCallbackParams, false);
		}
		super.okPressed();
	}
	
    /**
     * Clears the message, then checks the page selected in the type combo. Each later
     * setErrorMessage replaces an earlier one, so the last failing check is the one shown. For
     * example, an empty basic htpasswd value first sets the must-be-set message, then .htpasswd
     * file must be set. A failing digest check likewise replaces any basic message.
     */
    @Override
    public void validate() {
    	setErrorMessage(null);
        final String authType = type.getItem(type.getSelectionIndex());
        if(authType.equals(AdapterType.HTTP.getFullTypeName())) {
        	if(basicButton.getSelection() == true) {
        		String value = basicResolverTxt.getText();
        		if(value.isEmpty()) {
        			setErrorMessage("Resolver for Basic Authentication must be set.");
        		}
        		// File kinds are checked only by suffix, for example data/users.htpasswd passes; a
        		// callback value is passed to validateCallback with its label.
        		switch(basicResolverType) {
	        		case HTPASSWD:
	        			if(value.endsWith(".htpasswd") == false) {
	        				setErrorMessage(".htpasswd file must be set.");
	    				}
	    				break;        			
	    			case CALLBACK:
	    				validateCallback(value, "Basic Authentication callback");
	    				break;
	    			default:
	    				break;        			
	    		}
        	}
        	if(digestButton.getSelection() == true) {
        		String value = digestResolverText.getText();
        		if(value.isEmpty()) {
        			setErrorMessage("Resolver for Digest Authentication must be set.");
        		}
        		switch(digestResolverType) {
	        		case HTDIGEST:
	        			if(value.endsWith(".htdigest") == false) {
	        				setErrorMessage(".htdigest file must be set.");
	    				}
	    				break;        			
	    			case CALLBACK:
	    				validateCallback(value, "Digest Authentication callback");
	    				break;
	    			default:
	    				break;        			
	    		}
        	}
        	else if(basicButton.getSelection() == false) {
        		setErrorMessage("Set HTTP Authentication type.");
        	}
        } else {   
        	// The token page has only the callback text, so it is the only value checked here.
        	validateCallback(tokenCallback.getText(), "Callback");
        }
    }
}
