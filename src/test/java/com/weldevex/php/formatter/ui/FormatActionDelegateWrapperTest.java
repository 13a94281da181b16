package com.weldevex.php.formatter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.junit.jupiter.api.Test;

/** The Format action of the window's menu runs through the licence gate, passed in the trial. */
public class FormatActionDelegateWrapperTest {

	@Test
	void theTrialPassesTheGate() throws Exception {
		RunningPlatform.start();
		// The action is searched by id across all action sets. orElseThrow fails the test if it is
		// not contributed.
		IConfigurationElement action = Arrays.stream(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.actionSets"))
				.flatMap(set -> Arrays.stream(set.getChildren("action")))
				.filter(a -> "com.weldevex.php.formatter.ui.formatAction".equals(a.getAttribute("id")))
				.findFirst().orElseThrow();
		assertEquals(FormatActionDelegateWrapper.class.getName(), action.getAttribute("class"));

		// A one-element array lets the anonymous class set the flag from inside.
		boolean[] formatted = new boolean[1];
		new FormatActionDelegateWrapper() {
			@Override
			public void a(IAction a) {
				formatted[0] = true;
			}
		}.run(new Action() {
		});
		assertTrue(formatted[0]);
	}
}
