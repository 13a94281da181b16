/*
 * A project nature that keeps RemoteProjectBuilder in a project's build spec. configure appends
 * the builder command unless one with BUILDER_ID is already present, and deconfigure removes the
 * first matching command. The platform calls setProject before configure or deconfigure, and both
 * of them rely on that project.
 */
package com.weldevex.php.remote.ui;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

public class RemoteProjectNature implements IProjectNature {

	public static final String NATURE_ID = "com.weldevex.php.remote.ui.remoteProjectNature"; //$NON-NLS-1$

	private IProject project;

	public void configure() throws CoreException {
		IProjectDescription description = project.getDescription();
		ICommand[] commands = description.getBuildSpec();
		boolean found = false;
		// The loop stops at the first match, so an existing entry prevents a second copy of the
		// builder.
		for (int i = 0; !found && i < commands.length; ++i) {
			if (commands[i].getBuilderName().equals(RemoteProjectBuilder.BUILDER_ID)) {
				found = true;
			}
		}
		if (!found) {
			// add builder to project
			ICommand command = description.newCommand();
			command.setBuilderName(RemoteProjectBuilder.BUILDER_ID);
			// Example: a spec of two commands becomes three, with the new builder last, so it runs
			// after the existing builders.
			ICommand[] newCommands = new ICommand[commands.length + 1];
			System.arraycopy(commands, 0, newCommands, 0, commands.length);
			newCommands[newCommands.length - 1] = command;
			description.setBuildSpec(newCommands);
			// The change takes effect only once the description is written back; the null monitor
			// means no progress reporting.
			project.setDescription(description, null);
		}
	}

	public void deconfigure() throws CoreException {
		IProjectDescription description = getProject().getDescription();
		ICommand[] commands = description.getBuildSpec();
		boolean found = false;
		for (int i = 0; !found && i < commands.length; ++i) {
			if (commands[i].getBuilderName().equals(RemoteProjectBuilder.BUILDER_ID)) {
				found = true;
				// Example: removing index 1 from [a, builder, c] copies a, then copies c down to
				// index 1, giving [a, c].
				ICommand[] newCommands = new ICommand[commands.length - 1];
				System.arraycopy(commands, 0, newCommands, 0, i);
				System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
				description.setBuildSpec(newCommands);
				project.setDescription(description, null);
				// Only the first matching command is removed; if none matches, the description is
				// never written back.
				return;
			}
		}

	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

}
