package com.weldevex.php.testing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/** Finds controls, runs the event loop until a condition holds, and answers message dialogs. */
public final class Dialogs {

	private Dialogs() {
	}

	public static Control find(Composite parent, Predicate<Control> wanted) {
		for (Control control : parent.getChildren()) {
			Control found = wanted.test(control) ? control
					: control instanceof Composite ? find((Composite) control, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The button with the label, its mnemonic's & left out. */
	public static Button button(Composite parent, String label) {
		return (Button) find(parent, c -> c instanceof Button && label.equals(((Button) c).getText().replace("&", "")));
	}

	/** Runs the event loop until the condition holds, for at most the time; whether it holds. */
	public static boolean spin(BooleanSupplier condition, long millis) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
		return condition.getAsBoolean();
	}

	/**
	 * Answers each message dialog as it opens with its default button (OK, or Yes to a question),
	 * keeping the texts of its labels; stop with {@link #stopAnswering(Listener)}.
	 */
	public static Listener answerMessages(List<String> texts) {
		Display display = Display.getDefault();
		Listener listener = event -> {
			if (event.widget instanceof Shell && event.widget.getData() instanceof MessageDialog) {
				MessageDialog dialog = (MessageDialog) event.widget.getData();
				List<String> labels = new ArrayList<String>();
				find((Shell) event.widget, c -> {
					if (c instanceof Label && ((Label) c).getText().length() > 0) {
						labels.add(((Label) c).getText());
					}
					return false;
				});
				texts.add(String.join(" ", labels));
				display.asyncExec(() -> {
					Button button = dialog.getShell().getDefaultButton();
					if (button != null) {
						button.notifyListeners(SWT.Selection, new Event());
					} else {
						dialog.close();
					}
				});
			}
		};
		display.addFilter(SWT.Show, listener);
		return listener;
	}

	public static void stopAnswering(Listener listener) {
		Display.getDefault().removeFilter(SWT.Show, listener);
	}
}
