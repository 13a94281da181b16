/*
 * Stand-in for the Graphical Editing Framework, which no registry serves: only the members this
 * project calls. The viewer is the diagram canvas of the Graphiti editor stand-in.
 */
package org.eclipse.gef.ui.actions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;

/** The actions of an editor, by id. */
public class ActionRegistry {
	private final Map<String, IAction> actions = new HashMap<>();

	public void registerAction(IAction action) {
		actions.put(action.getId(), action);
	}

	public IAction getAction(Object id) {
		return actions.get(id);
	}
}
