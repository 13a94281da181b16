package com.weldevex.php.startup.core.addons;

import com.weldevex.php.startup.Activator;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

/**
 * What the steps of one install share: the variables that they set and read as ${name}, and the
 * steps being run, the innermost on top. What a step did (a status that is neither OK nor cancel)
 * goes to the log under that step.
 */
public class InstallContext {
	/**
	 * Group 1 is the name; names are never empty and hold no '}', so "${}" is left as it is.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}"); //$NON-NLS-1$

	private final Map<String, String> variables = new HashMap<String, String>();
	private final Deque<InstallStep> steps = new ArrayDeque<InstallStep>();

	/**
	 * The text with each ${name} replaced by the variable's value, else by the system property of
	 * that name; a name with neither stays as it is, and null stays null.
	 */
	public String resolveVariables(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = VARIABLE.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String name = matcher.group(1);
			// A variable set to null leaves the placeholder in place without falling back to the
			// system property.
			String value = variables.containsKey(name) ? variables.get(name) : System.getProperty(name);
			// quoteReplacement keeps '$' and '\' in the value literal. With home set to "/opt",
			// "${home}/x" gives "/opt/x"; replaced text is not scanned again.
			matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	public void enterStep(InstallStep step) {
		steps.push(step);
	}

	public void leaveStep(IStatus status) {
		// Each call must pair with an earlier enterStep; popping an empty stack throws
		// NoSuchElementException.
		InstallStep step = steps.pop();
		// OK and cancel statuses are not logged; the step's toString becomes the message.
		if (!status.isOK() && status.getSeverity() != IStatus.CANCEL) {
			Activator.getDefault().getLog().log(
					new MultiStatus(Activator.PLUGIN_ID, 0, new IStatus[] { status }, step.toString(), null));
		}
	}
}
