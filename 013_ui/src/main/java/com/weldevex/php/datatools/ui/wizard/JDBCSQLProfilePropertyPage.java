package com.weldevex.php.datatools.ui.wizard;

import com.weldevex.php.datatools.ui.tabs.JDBCSQLProfileTabs;

import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ui.wizards.ProfileDetailsPropertyPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This page is a wrapper for the <code>JDBCSQLProfileTabs</code> control and
 * it allows for creation of the standard Info category tab as well as
 * configuration of the Optional tab.
 */
public class JDBCSQLProfilePropertyPage extends ProfileDetailsPropertyPage {
	/**
	 * Created in createCustomContents; isValid and dispose assume that has already run.
	 */
	private JDBCSQLProfileTabs mSQLTabs = null;
	protected boolean mShowFilterTab = false;
	protected boolean mShowOptionalTab = true;
	private ChangeListener tabsListener = null;

	public JDBCSQLProfilePropertyPage() {
		super();

		// Hide the Restore Defaults and Apply buttons
		noDefaultAndApplyButton();
	}

	/**
	 * The tab flags must be set before createControl builds the tabs, or changing them has no
	 * effect.
	 */
	protected void createCustomContents(Composite parent) {
		// Constrain layout
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		content.setLayout(layout);

		mSQLTabs = createTabs();
		// Set whether Optional tab shows.
		mSQLTabs.setShowOptionalTab(mShowOptionalTab);
		// Set whether FilterTab is shown
		mSQLTabs.setShowFilterTab(mShowFilterTab);
		mSQLTabs.createControl(content);

		// Loads the existing profile into the tabs after their controls exist, then validates once
		// so an error shows straight away.
		initControls();

		// Revalidates on every tab change so the error message stays in step with the input.
		tabsListener = new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				isValid();
			}
		};

		mSQLTabs.addChangeListener(tabsListener);
	}

	/**
	 * Subclasses can overload createTab to provide customized tabs
	 * 
	 * @return a JDBCSQLProfileTabs object that provide the various tabs
	 */
	protected JDBCSQLProfileTabs createTabs() {
		// Property-page mode edits an existing profile instead of creating a new one.
		JDBCSQLProfileTabs tabs = new JDBCSQLProfileTabs();
		tabs.setIsPropertyPage(true);
		return tabs;
	}

	/**
	 * Obtain properties collected from tabs
	 * 
	 * @return a properties collection
	 */
	protected Properties collectProperties() {
		return mSQLTabs.getProperties();
	}

	private void initControls() {
		setErrorMessage(null);
		IConnectionProfile profile = getConnectionProfile();

		String providerId = profile.getProviderId();
		mSQLTabs.setProviderID(providerId);
		mSQLTabs.setConnectionProfile(profile);

		isValid();
	}

	/**
	 * This will determine whether the current settings for the tabs constitute
	 * a valid profile.
	 * 
	 * @return true if the properties are valid
	 */
	@Override
	public boolean isValid() {
		// Clears the previous message first so a stale error does not outlive a fix.
		super.setErrorMessage(null);
		boolean isValid = mSQLTabs.isValid();
		if (!isValid) {
			// If validation failed the message is retrieved from the subtabs.
			super.setErrorMessage(mSQLTabs.getErrorMessage());
			return false;
		}

		return super.isValid();
	}

	/**
	 * This method is called by framework to do clean up work
	 */
	@Override
	public void dispose() {
		// Detaches the listener so tab events no longer call isValid on a disposed page.
		mSQLTabs.removeChangeListener(tabsListener);
		super.dispose();
	}

	/**
	 * This indicates whether the filter tab appears on this composite
	 * 
	 * @return True if the filter tab is shown, false if it is not
	 */
	public boolean getShowFilterTab() {
		return mShowFilterTab;
	}

	/**
	 * This sets the flag to indicate whether the filter tab appears on this
	 * composite
	 * 
	 * @param flag
	 *            True if the filter tab is to be included, false if it is not
	 */
	public void setShowFilterTab(boolean flag) {
		mShowFilterTab = flag;
	}

	/**
	 * This indicates whether the optional tab appears on this composite
	 * 
	 * @return True if the optional tab is shown, false if it is not
	 */
	public boolean getShowOptionalTab() {
		return mShowOptionalTab;
	}

	/**
	 * This sets the flag to indicate whether the optional tab appears on this
	 * composite
	 * 
	 * @param flag
	 *            True if the optional tab is to be included, false if it is
	 *            not
	 */
	public void setShowOptionalTab(boolean flag) {
		mShowOptionalTab = flag;
	}
}
