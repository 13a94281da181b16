/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.IAreaContext;
import org.eclipse.graphiti.features.context.ITargetConnectionContext;
import org.eclipse.graphiti.features.context.ITargetContext;

public class AddContext extends CreateContext implements IAddContext {
	private Object newObject;

	public AddContext() {
	}

	/** Takes the location, and the target container and connection, from the given context. */
	public AddContext(IAreaContext context, Object newObject) {
		setLocation(context.getX(), context.getY());
		if (context instanceof ITargetContext)
			setTargetContainer(((ITargetContext) context).getTargetContainer());
		if (context instanceof ITargetConnectionContext)
			setTargetConnection(((ITargetConnectionContext) context).getTargetConnection());
		this.newObject = newObject;
	}

	public Object getNewObject() {
		return newObject;
	}

	public void setNewObject(Object newObject) {
		this.newObject = newObject;
	}
}
