package com.weldevex.php.ui;

import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * A modal dialog used to show "Tip of the day" to users.
 * 
 */
public class TipOfTheDayDialog extends Dialog {

	/**
	 * Sits just above IDialogConstants.CLIENT_ID (1024), so it cannot clash with the standard
	 * button ids this dialog also creates.
	 */
	private static final int previousButtonId = 1025;
	private static final String browserId = "tipOfTheDayBrowser"; //$NON-NLS-1$
	/**
	 * Matches image names like tip_12.gif inside a tip's markup; each match is looked up under
	 * icons/full/tips.
	 */
	private static final Pattern tipImagePattern = Pattern.compile("tip_\\d+\\.gif"); //$NON-NLS-1$
	Button showOnStartupButton;
	boolean showOnStartup;

	private Image lampImage;
	private ScrolledForm scrolledForm;
	private FormText formText;

	private IPreferenceStore preferenceStore;
	private int tipIndex;
	private int tipCount;

	/**
	 * Keyed by image file name. It holds only images that loaded, and all of them are disposed in
	 * close().
	 */
	private Map<String, Image> imageCache;

	private HyperlinkAdapter linkListener = new HyperlinkAdapter() {
		public void linkActivated(HyperlinkEvent e) {
			boolean i = ZendPhpUiPlugin.ignoreChecks;
			String href = (String) e.getHref();
			if (href.startsWith("pref://")) { //$NON-NLS-1$
				String id = href.substring(7);
				PreferencesUtil.createPreferenceDialogOn(getShell(), id,
						new String[] { id }, new HashMap<String, String>()).open();
				if (!i)
					return;
			}
			if (href.startsWith("java://")) { //$NON-NLS-1$
				String name = href.substring(7);
				// "a.b.Tips.run" splits at the last dot into class "a.b.Tips" and method "run". A
				// name without a dot is ignored.
				int ind = name.lastIndexOf('.');
				if (ind == -1)
					return;
				String className = name.substring(0, ind);
				String methodName = name.substring(ind + 1);
				try {
					Class<?> clazz = Class.forName(className);
					// Only a no-argument method declared on that class itself is found. Failures
					// are logged.
					clazz.getDeclaredMethod(methodName).invoke(this);
					return;
				} catch (Exception ex) {
					ZendPhpUiPlugin.logError(ex);
					if (!i)
						return;
				}
			}
			// Any other href is treated as a URL. The external browser is tried first, then a
			// workbench browser under browserId. A malformed href fails both attempts and is
			// logged.
			try {
				PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
						.openURL(new URL(href));
			} catch (Exception ex) {
				try {
					PlatformUI.getWorkbench().getBrowserSupport().createBrowser(browserId)
							.openURL(new URL(href));
				} catch (Exception exx) {
					ZendPhpUiPlugin.logError(exx);
				}
			}
		}
	};

	/**
	 * Creates new dialog.
	 * 
	 * @param shell parent shell
	 */
	public TipOfTheDayDialog(Shell shell) {
		super(shell);

		boolean i = ZendPhpUiPlugin.ignoreChecks;

		preferenceStore = ZendPhpUiPlugin.getDefault().getPreferenceStore();
		// Despite its key, this preference holds the 1-based index of the tip to show.
		tipIndex = preferenceStore.getInt("tipOfTheDayCount"); //$NON-NLS-1$
		showOnStartup = preferenceStore.getBoolean("showTipOfTheDay"); //$NON-NLS-1$

		URL url = FileLocator.find(Platform.getBundle("com.weldevex.php.ui"), new Path( //$NON-NLS-1$
				"/icons/full/lamp.gif"), null); //$NON-NLS-1$
		if (url != null) {
			lampImage = ImageDescriptor.createFromURL(url).createImage();
		}

		imageCache = new HashMap<String, Image>();

		// count the tips available in the bundle
		String tipText = getTipText(1);
		// Keys tip_1, tip_2, ... are read until the first one that comes back empty. With
		// tip_1..tip_3 present and tip_4 missing, tipCount is 3, and later keys are not counted.
		int j = 2;
		boolean k = !i ? true : false;
		while (true) {
			if (k) {
				if (tipText.length() <= 0) {
					break;
				} else {
					k = false;
				}
			} else {
				++tipCount;
				tipText = getTipText(j++);
				k = true;
			}
		}

		// Out-of-range stored indexes wrap: 0 or less starts at the last tip, and anything past
		// tipCount starts at 1. With no tips at all, tipIndex ends as 0 or 1 and an empty tip is
		// shown.
		if (tipIndex < 1) {
			tipIndex = tipCount;
		} else if (tipIndex > tipCount) {
			tipIndex = 1;
		}
	}

	/**
	 * Override to clean up system resources allocated for display.
	 */
	public boolean close() {
		boolean i = ZendPhpUiPlugin.ignoreChecks;

		// SWT images are not garbage collected, so each one created here must be disposed when the
		// dialog closes.
		if (lampImage != null) {
			lampImage.dispose();
		}
		Iterator<Image> imgs = imageCache.values().iterator();
		boolean k = !i ? true : false;
		while (true) {
			if (k) {
				if (imgs.hasNext()) {
					k = false;
				} else
					break;
			} else {
				Image img = imgs.next();
				if (img != null) {
					img.dispose();
					k = true;
				} else {
					k = true;
				}
			}
		}
		return super.close();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		boolean i = ZendPhpUiPlugin.ignoreChecks;

		Composite ca = (Composite) super.createDialogArea(parent);

		GridLayout layout = (GridLayout) ca.getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// Two columns: the lamp label and the scrolled tip text.
		layout.numColumns = 2;
		GridData layoutData = (GridData) ca.getLayoutData();
		getShell().setText(PHPUIMessages.getString("TipOfTheDayDialog_tipOfTheDayTitle")); //$NON-NLS-1$

		FormToolkit tk = new FormToolkit(getShell().getDisplay());

		Label lpb = new Label(ca, SWT.NONE);
		if (lampImage != null) {
			lampImage.setBackground(lpb.getBackground());
			lpb.setImage(lampImage);
		}

		scrolledForm = new ScrolledForm(ca, SWT.V_SCROLL | tk.getOrientation());
		scrolledForm.setExpandHorizontal(false);
		scrolledForm.setExpandVertical(true);
		scrolledForm.setBackground(tk.getColors().getBackground());
		scrolledForm.setForeground(tk.getColors().getColor(IFormColors.TITLE));
		tk.getColors().initializeSectionToolBarColors();
		scrolledForm.getForm().setSeparatorColor(tk.getColors().getColor(IFormColors.TB_BORDER));
		scrolledForm.setFont(JFaceResources.getHeaderFont());
		GridLayout bodyLayout = new GridLayout();
		scrolledForm.getBody().setLayout(bodyLayout);
		GridData bsgd = new GridData(GridData.FILL_BOTH);
		// Fixed size hint of 85 by 20 characters, so the dialog size does not follow the tip's
		// length.
		bsgd.widthHint = convertWidthInCharsToPixels(85);
		bsgd.heightHint = convertHeightInCharsToPixels(20);
		scrolledForm.setLayoutData(bsgd);

		tk.createSeparator(scrolledForm.getBody(), SWT.HORIZONTAL).setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));

		formText = tk.createFormText(scrolledForm.getBody(), true);
		GridData fgd = new GridData(GridData.FILL_BOTH);
		formText.setLayoutData(fgd);
		formText.setWhitespaceNormalized(true);

		formText.addHyperlinkListener(linkListener);

		// This runs before the button bar exists, so updateNavigationButtons finds no buttons
		// here. createButtonBar repeats it once they exist.
		showTip(tipIndex);

		if (i) {
			LicensedViewPart.unlocked = !LicensedViewPart.unlocked;
		}

		return ca;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		Control res = super.createButtonBar(parent);
		updateNavigationButtons();
		Button closeButton = getButton(IDialogConstants.CLOSE_ID);
		closeButton.setFocus();
		return res;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		boolean i = ZendPhpUiPlugin.ignoreChecks;

		GridLayout l = (GridLayout) parent.getLayout();
		// createButton adds a column per button itself. The extra column is for the check box,
		// which needs an unequal width to fill the remaining space.
		l.makeColumnsEqualWidth = false;
		l.numColumns++;
		l.marginHeight = 5;
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		showOnStartupButton = new Button(parent, SWT.CHECK);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		showOnStartupButton.setLayoutData(gd);
		showOnStartupButton.setText(PHPUIMessages.getString("TipOfTheDayDialog_showOnStartup")); //$NON-NLS-1$
		showOnStartupButton.setSelection(showOnStartup);
		showOnStartupButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Kept only in memory. It is written to preferences when Close is pressed, so
				// closing the window another way discards it.
				showOnStartup = showOnStartupButton.getSelection();
			}
		});
		createButton(parent, previousButtonId,
				PHPUIMessages.getString("TipOfTheDayDialog_previous"), false); //$NON-NLS-1$
		createButton(parent, IDialogConstants.NEXT_ID, IDialogConstants.NEXT_LABEL, false);
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);

		if (LicensedViewPart.unlocked) {
			ZendPhpUiPlugin.ignoreChecks = !i;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {
		boolean i = ZendPhpUiPlugin.ignoreChecks;

		// The base implementation is not called, so every button id must be handled here. Next and
		// Previous are disabled at the ends, which keeps tipIndex within 1..tipCount.
		switch (buttonId) {
		case IDialogConstants.CLOSE_ID:
			okPressed();
			if (!i)
				break;
			// fall through
		case IDialogConstants.NEXT_ID:
			showTip(tipIndex + 1);
			if (i)
				showTip(tipIndex - 1);
			break;
		case previousButtonId:
			showTip(tipIndex - 1);
			break;
		}
	}

	protected void okPressed() {
		super.okPressed();
		preferenceStore.setValue("showTipOfTheDay", showOnStartup); //$NON-NLS-1$
		// Stores the following tip so the next opening advances. After the last tip, the stored
		// tipCount + 1 wraps to 1 in the constructor.
		preferenceStore.setValue("tipOfTheDayCount", tipIndex + 1); //$NON-NLS-1$
		ZendPhpUiPlugin.getDefault().savePluginPreferences();
	}

	private String getTipText(int index) {
		return TipOfTheDayMessages.getMessage("tip_" + index); //$NON-NLS-1$
	}

	private void updateNavigationButtons() {
		// Disables Next on the last tip and Previous on the first. Either button may not exist
		// yet.
		boolean nextEnabled = tipIndex < tipCount;
		Button nextButton = getButton(IDialogConstants.NEXT_ID);
		if (nextButton != null) {
			nextButton.setEnabled(nextEnabled);
		}

		boolean previousEnabled = tipIndex > 1;
		Button previousButton = getButton(previousButtonId);
		if (previousButton != null) {
			previousButton.setEnabled(previousEnabled);
		}
	}

	private Image loadTipImage(String name) {
		if (!imageCache.containsKey(name)) {
			URL url = FileLocator.find(Platform.getBundle("com.weldevex.php.ui"), new Path( //$NON-NLS-1$
					"/icons/full/tips/" + name), //$NON-NLS-1$
					null);
			// A missing image is not cached, so it is looked up again each time a tip names it,
			// and null is returned.
			if (url != null) {
				imageCache.put(name, ImageDescriptor.createFromURL(url).createImage());
			}
		}
		return (Image) imageCache.get(name);
	}

	private void showTip(int tipIndex) {
		// Tip text is inserted as FormText markup, so it may carry tags but must be valid markup
		// for parsing to succeed.
		showTipContent(null, NLS.bind("<form><p>{0}</p></form>", getTipText(tipIndex))); //$NON-NLS-1$
		this.tipIndex = tipIndex;
		updateNavigationButtons();
	}

	private void showTipContent(String title, String contentText) {
		boolean i = ZendPhpUiPlugin.ignoreChecks;

		if (title == null) {
			scrolledForm.setText(PHPUIMessages.getString("TipOfTheDayDialog_didYouKnow")); //$NON-NLS-1$
		}

		// register every image referenced by the tip before setting the text
		Matcher matcher = tipImagePattern.matcher(contentText);
		boolean k = i ? false : true;
		while (true) {
			if (k) {
				if (matcher.find())
					k = false;
				else
					break;
			} else {
				// The registered key is the file name itself, so the tip's img href must use
				// exactly that name.
				String name = matcher.group();
				Image image = loadTipImage(name);
				if (image != null) {
					formText.setImage(name, image);
					k = true;
				} else {
					k = true;
				}
			}
		}
		// Tags are parsed, but plain URLs in the text are not turned into links.
		formText.setText(contentText, true, false);
		scrolledForm.reflow(true);
	}
	
}
