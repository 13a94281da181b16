/*
 * Configuration block for one preference key, frameworkVersion, under the plugin's qualifier,
 * shown as a read-only combo. The combo's entries pair version names with values from
 * FrameworkConstants. createContents builds a label and the combo. Each selection goes through
 * VersionComboListener to setVersion, which writes the combo text to the combo and the key and
 * then calls validateSettings, which does nothing here. getVersion reads the stored key value
 * back.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.ui.preferences.IStatusChangeListener;
import org.eclipse.php.internal.ui.preferences.OptionsConfigurationBlock;
import org.eclipse.php.internal.ui.preferences.util.Key;
import org.eclipse.php.internal.ui.util.ValuedCombo;
import org.eclipse.php.internal.ui.util.ValuedCombo.Entry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;
import org.weldevex.php.framework.internal.ui.FrameworkConstants;

/**
 * Configuration block for defining the Zend Framework version.
 */
public class ZendFrameworkVersionConfigurationBlock extends OptionsConfigurationBlock {


	/**
	 * The block's only key; getKeys registers it with the base class so getValue and setValue work
	 * for it.
	 */
	final static private Key versionKey = getKey("org.weldevex.php.framework", "frameworkVersion"); //$NON-NLS-1$ //$NON-NLS-2$

	ValuedCombo versionCombo;

	public ZendFrameworkVersionConfigurationBlock(IStatusChangeListener context, IProject project,
			IWorkbenchPreferenceContainer container) {
		// getKeys is static because it is evaluated before the superclass constructor runs, when
		// no instance members can be used.
		super(context, project, getKeys(), container);
	}

	private static Key[] getKeys() {
		return new Key[] { versionKey };
	}

	@Override
	protected String[] getFullBuildDialogStrings(boolean workspaceSettings) {
		return null;
	}

	@Override
	protected Control createContents(Composite parent) {
		setShell(parent.getShell());
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		createVersionCombo(composite);

		validateSettings(null, null, null);

		return composite;
	}

	private Composite createVersionCombo(Composite composite) {
		Composite container = new Composite(composite, 16);
		// Two columns, label then combo, with all margins and spacing at zero so the row lines up
		// with the enclosing layout.
		final GridLayout gl = new GridLayout(2, false);
		gl.marginLeft = 0;
		gl.marginRight = 0;
		gl.horizontalSpacing = 0;
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		container.setLayout(gl);
		final Label label = new Label(container, SWT.NONE);
		label.setText("Zend Framework Version: ");
		final GC gc = new GC(label);
		gc.setFont(label.getFont());
		gc.dispose();
		final List<Entry> entries = createVersionEntries();
		versionCombo = new ValuedCombo(container, SWT.READ_ONLY, entries);
		versionCombo.addSelectionListener(new VersionComboListener(this));
		return container;
	}

	private List<Entry> createVersionEntries() {
		String[] versionNames = FrameworkConstants.VERSION_NAMES;
		String[] versionValues = FrameworkConstants.VERSION_VALUES;
		ArrayList<Entry> entries = new ArrayList<Entry>();
 
		// Names and values are paired by index, and the loop runs over the names array.
		// VERSION_VALUES must be at least as long as VERSION_NAMES, or the loop throws
		// ArrayIndexOutOfBoundsException. Each Entry takes the value first and the display text
		// second.
		for (int i = 0; i < versionNames.length; i++) {
			String text = versionNames[i];
			String version = versionValues[i];
			Entry entry = new Entry(version, text);
			
			entries.add(entry);
		}
		return entries;
	}

	void setVersion(String version) {
		// Order: the combo text is updated, the preference value is stored, and then validation is
		// notified with the new value.
		versionCombo.setText(version);  
		setValue(versionKey, version);
		validateSettings(versionKey, null, version);
	}

	@Override
	protected void validateSettings(Key key, String oldValue, String newValue) {
	}

	public String getVersion() {
		// Returns the stored preference value, which may be the existing or default value if
		// nothing has been selected yet.
		return getValue(versionKey);
	}

	static class VersionComboListener implements SelectionListener {
		final ZendFrameworkVersionConfigurationBlock block;

		VersionComboListener(ZendFrameworkVersionConfigurationBlock block) {
			this.block = block;
		}

		public void widgetSelected(SelectionEvent e) {
			String version = block.versionCombo.getText();
			block.setVersion(version);
		}

		/**
		 * Default selection (for example, pressing Enter) is ignored; only widgetSelected stores a
		 * version.
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}
}
