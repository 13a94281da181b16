/*
 * Builds the first page of the framework project wizards. It holds name, location, framework
 * version and skeleton groups, a wizard fragment loaded through the adapter manager, and a
 * detection group, all wired as observers together with a validator. Wizards subscribe to skeleton
 * mode changes through addSkeletonObserver, which does nothing until createControl has built the
 * skeleton group. The page also reads the shared static layoutFlipped flag and increments the
 * plugin counter when it is set.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.Observer;

import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.php.internal.ui.wizards.CompositeData;
import org.eclipse.php.internal.ui.wizards.DetectGroup;
import org.eclipse.php.internal.ui.wizards.LocationGroup;
import org.eclipse.php.internal.ui.wizards.NameGroup;
import org.eclipse.php.internal.ui.wizards.PHPProjectWizardFirstPage;
import org.eclipse.php.internal.ui.wizards.WizardFragment;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * The Zend Framework extended wizard page for creating new PHP project.
 *
 */
public class ZendFrameworkProjectWizardBasePage extends PHPProjectWizardFirstPage {

	/**
	 * Both groups are assigned in createControl and stay null before it runs.
	 */
	protected ZendFrameworkVersionGroup versionGroup;
	protected ZendFrameworkSkeletonGroup skeletonGroup;
	/**
	 * A wizard page which contains Zend Framework specific options like version and
     * skeleton layout. 
	 * 
	 * @param pageName Page name
	 */
	public ZendFrameworkProjectWizardBasePage(String pageName){
		super();
		setTitle(pageName);
		
	}
		
	@Override
	protected void setHelpContext(Composite composite) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, 
				"com.weldevex.php.help.creating_zend_framework_projects"); //$NON-NLS-1$
	}

	@SuppressWarnings("all")
	public void createControl(Composite parent) {
		// The flag is captured at the start. If it was true, ZendFrameworkPlugin.counter is
		// incremented at the end. The example wizard's page inverts the flag whenever that counter
		// is nonzero.
		boolean flipped = ZendFrameworkBasicProjectCreationWizard.layoutFlipped;
		
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(initGridLayout(new GridLayout(1, false), true));
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		fNameGroup = new NameGroup(composite, fInitialName, getShell());
		fPHPLocationGroup = new LocationGroup(composite, fNameGroup, getShell());
		versionGroup = new ZendFrameworkVersionGroup(composite);
		skeletonGroup = new ZendFrameworkSkeletonGroup(composite,this);
		
		// CompositeData carries the parent composite, the dialog settings and the location group
		// as observer. These are handed to the platform adapter manager, keyed by
		// PHPProjectWizardFirstPage's class name, to obtain the fragment. loadAdapter returns null
		// when no adapter is registered.
		CompositeData compositeData = new CompositeData();
		compositeData.setParetnt(composite);
		compositeData.setSettings(getDialogSettings());
		compositeData.setObserver(fPHPLocationGroup);

		final IAdapterManager adapterManager = Platform.getAdapterManager();
		fragment = (WizardFragment) adapterManager.loadAdapter(compositeData, PHPProjectWizardFirstPage.class.getName());
		fDetectGroup = new DetectGroup(composite, fPHPLocationGroup, fNameGroup);
		// The observer chain is name group to location group to detection group. The initial
		// notifyObservers pushes the starting name through that chain.
		fNameGroup.addObserver(fPHPLocationGroup);
		fPHPLocationGroup.addObserver(fDetectGroup);

		// establish connections
		fNameGroup.notifyObservers();

		// The validator observes the name and location groups only after the initial notification
		// has already been sent.
		fPdtValidator = new Validator(this);
		fNameGroup.addObserver(fPdtValidator);
		fPHPLocationGroup.addObserver(fPdtValidator);

		setControl(composite);

		Dialog.applyDialogFont(composite);
		fNameGroup.postSetFocus();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
				"com.weldevex.php.help.creating_zend_framework_projects"); //$NON-NLS-1$
		
		if(flipped){
			ZendFrameworkPlugin.counter++;
		}
		
		
	}
	/**
	 * Registers the given observer with the skeleton group.
	 * @param observer observer to notify about skeleton mode changes
	 */
	public void addSkeletonObserver(Observer observer){
		// A null observer is ignored. An observer passed before createControl has built the
		// skeleton group is silently dropped.
		if(observer != null && skeletonGroup != null){
			skeletonGroup.addObserver(observer);
		}
	}	
	
	/**
	 * Left empty, so this page adds no work of its own at finish time.
	 */
	public void performFinish(IProgressMonitor monitor)
	{
	}
	
}
