package com.weldevex.php.ui.trial;

import com.weldevex.php.core.core.key.ILicense;
import com.weldevex.php.core.core.key.LicenseException;
import com.weldevex.php.core.core.key.LicenseKey;
import com.weldevex.php.customization.RevertUtil;
import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.program.Program;

final class TrialScreenEvents implements StatusTextListener {

	private final Browser browser;
	private ILicense license;
	private boolean done = false;
	private boolean quitRequested = true;
	private boolean trialChosen = true;
	private final int remainingDays;
	private boolean revertRequested;

	TrialScreenEvents(Browser b, int remainingDays) {
		this.browser = b;
		this.remainingDays = remainingDays;
	}

	public void changed(StatusTextEvent event) {
		boolean countClicked = false;
		if (TrialScreen.shownCount != 0) {			
			countClicked = true;
		}
		
		if (event.text.startsWith("link")) {
			Program.launch(event.text.substring(4));
		}

		if (event.text.startsWith("quit")) {
			done = true;
			quitRequested = true;
		}

		if (event.text.startsWith("continue")) {
			done = true;
			quitRequested = false;
		}

		if (event.text.startsWith("revert")) {
			done = true;
			quitRequested = false;
			revertRequested = true;
		}

		if (event.text.startsWith("onload")) {
			final String leftImage = "studio-9-trial-screen-counting-no";
			int tens = remainingDays/10;
			tens = toDigit(tens);
			String run = "document.getElementById('leftdigit').src='" + leftImage + tens + ".png'"; 						
			browser.execute(run);

			int ones = remainingDays %10;
			ones = toDigit(ones);
			run = "document.getElementById('rightdigit').src='" + leftImage + ones + ".png'"; 
			browser.execute(run);
			
			RevertUtil rutil = new RevertUtil();
			if (rutil.isRevertAvailable()) {
				String rr = 
					"document.getElementById('revertToPdt').style.visibility = 'visible'";
				browser.execute(rr);
			}
		}
		
		if (event.text.startsWith("license")) {
			trialChosen = false;
			handleLicense(event);
		}
		
		if (event.text.startsWith("trial")) {
			trialChosen = true;
			showContinueButton();
			hideCheckSpace();
			hideUncheckSpace();
		}
		
		if (countClicked) {
			LicensedViewPart.unlocked = !LicensedViewPart.unlocked;
		}	
	}
	
	public int toDigit(int n) {
		if (n < 0 || n > 9) {
			return 0;
		}
		return n;
	}
	
	public void handleLicense(StatusTextEvent event) {		
		String val = event.text.substring("license".length());
		if (val.length() == 0) {
			hideContinueButton();
			hideUncheckSpace();
			hideCheckSpace();
		} else
		try {
			license = new LicenseKey(val);
			showCheckSpace();
			hideUncheckSpace();
			showContinueButton();	
		} catch (LicenseException e) {
			hideCheckSpace();
			showUncheckSpace();
			hideContinueButton();
		}
	}

	public void hideCheckSpace() {
		browser.execute("document.getElementById('imageCheckSpace').style.display = 'none';");
	}
	
	public void showCheckSpace() {
		browser.execute("document.getElementById('imageCheckSpace').style.display = '';");
	}
	
	public void showUncheckSpace() {
		browser.execute("document.getElementById('imageUncheckSpace').style.display = '';");
	}
	
	public void hideUncheckSpace() {
		browser.execute("document.getElementById('imageUncheckSpace').style.display = 'none';");
	}
	
	public void showContinueButton() {
		browser.execute("document.getElementById('btnContinue').style.display=''");		
	}

	public void hideContinueButton() {
		browser.execute("document.getElementById('btnContinue').style.display='none'");
	}
	
	public boolean isQuit() {
		return quitRequested ;
	}

	public boolean isContinuing() {
		return !isQuit();
	}

	public boolean isRevertRequested() {
		return revertRequested;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isTrialChosen() {		
		return trialChosen;
	}

	public ILicense getLicense() {
		return license;
	}
}
