/*
 * Stand-in for EMF Transaction, which no registry serves: only the members this project calls. A
 * command runs as one change of the resource set, recorded with EMF change recording so that it can
 * be undone; a command executed while another runs becomes part of it.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/** A resource set and the command stack through which it is changed. */
public class TransactionalEditingDomain {
	private final ResourceSet resourceSet = new ResourceSetImpl();
	private final BasicCommandStack commandStack = new BasicCommandStack() {
		private int depth;

		@Override
		public void execute(Command command) {
			if (depth > 0) {
				command.execute();
				return;
			}
			depth++;
			try {
				super.execute(command);
			} finally {
				depth--;
			}
		}
	};

	/**
	 * A public constructor here; in EMF Transaction this type is an interface whose instances come
	 * from its Factory.
	 */
	public TransactionalEditingDomain() {
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				new ResourceFactoryImpl());
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	public CommandStack getCommandStack() {
		return commandStack;
	}
}
