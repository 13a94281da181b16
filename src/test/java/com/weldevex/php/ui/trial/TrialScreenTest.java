package com.weldevex.php.ui.trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.core.core.key.LicenseStatus;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

class TrialScreenTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/** Continuing the trial at the start lets the plug-ins' features work while days are left. */
	@Test
	void theStartGoesOnInTheTrial() throws Exception {
		// The started platform is expected to be in TRIAL status, and the plug-in licensed at the
		// same time.
		assertEquals(LicenseStatus.TRIAL, LicensePolicy.getDefaultLicensePolicy().getCurrentLicenseStatus("9.0"));
		assertTrue(LicenseUIUtil.isLicensed("com.weldevex.php.ui", "9.0.0"));
	}

	/** A key that is not valid is refused on the page, which offers no Continue for it. */
	@Test
	void aKeyThatIsNotValidIsRefused() {
		Display display = Display.getDefault();
		List<Object> seen = new ArrayList<>();
		RunningPlatform.onTrialPage(display, page -> {
			// Setting value fires no event, so "input" is dispatched for the page's own check to
			// run.
			page.execute("var key = document.getElementById('key'); key.value = 'AAAA.BBBB';"
					+ "key.dispatchEvent(new Event('input'));");
			// The reads wait a second for the page to react. Continuing the trial afterwards is
			// what lets showScreen return.
			display.timerExec(1000, () -> {
				seen.add(page.evaluate("return document.getElementById('imageUncheckSpace').style.display"));
				seen.add(page.evaluate("return document.getElementById('btnContinue').style.display"));
				RunningPlatform.continueTheTrial(page);
			});
		});
		new TrialScreen().showScreen();
		// "" means the uncheck image has no inline display and shows; "none" hides Continue.
		assertEquals(List.of("", "none"), seen);
	}
}
