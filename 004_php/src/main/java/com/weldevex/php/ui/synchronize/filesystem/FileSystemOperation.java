package com.weldevex.php.ui.synchronize.filesystem;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.subscribers.SubscriberScopeManager;
import org.eclipse.team.ui.synchronize.ModelOperation;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An operation on the resources of a scope of remote projects: the traversals of the scope are
 * handed, project by project, to the team provider of each project.
 */
public abstract class FileSystemOperation extends ModelOperation {

	public static int state;
	public static int controlCounter;
	public static int flag;
	public static int operationCount;

	/**
	 * The scope of the mappings, and of the models they touch, for the remote subscriber.
	 */
	public static SubscriberScopeManager createScopeManager(String name, ResourceMapping[] mappings) {
		// True means the models that touch the mappings are consulted, so their resources join the
		// scope.
		return new SubscriberScopeManager(name, mappings, FileSystemSubscriber.getInstance(), true);
	}

	protected FileSystemOperation(IWorkbenchPart part, SubscriberScopeManager manager) {
		super(part, manager);
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws InvocationTargetException {
		// The linked map keeps providers in the order first met, so each provider's work runs in
		// scope order.
		Map<FileSystemProvider, List<ResourceTraversal>> byProvider = new LinkedHashMap<FileSystemProvider, List<ResourceTraversal>>();
		for (ResourceTraversal traversal : getScope().getTraversals()) {
			for (IResource resource : traversal.getResources()) {
				// Resources of projects without this provider are skipped.
				FileSystemProvider provider = (FileSystemProvider) RepositoryProvider.getProvider(resource.getProject(),
						FileSystemProvider.ID);
				if (provider != null) {
					// Each resource gets its own traversal with the depth and flags of the
					// traversal it came from. A traversal that spans projects is thus split among
					// their providers.
					byProvider.computeIfAbsent(provider, p -> new ArrayList<ResourceTraversal>()).add(
							new ResourceTraversal(new IResource[] { resource }, traversal.getDepth(), traversal.getFlags()));
				}
			}
		}
		// One unit of work per provider; an empty scope reports no work and runs nothing.
		SubMonitor progress = SubMonitor.convert(monitor, getOperationName(), byProvider.size());
		try {
			for (Map.Entry<FileSystemProvider, List<ResourceTraversal>> entry : byProvider.entrySet()) {
				List<ResourceTraversal> traversals = entry.getValue();
				doExecute(entry.getKey(), traversals.toArray(new ResourceTraversal[traversals.size()]), progress.split(1));
			}
		} catch (CoreException e) {
			// The first CoreException stops the remaining providers and is passed on wrapped, as
			// execute may only throw this type.
			throw new InvocationTargetException(e);
		}
	}

	/**
	 * Does the work on the traversals of the provider's project.
	 */
	protected abstract void doExecute(FileSystemProvider provider, ResourceTraversal[] traversals,
			IProgressMonitor monitor) throws CoreException;

	protected abstract String getOperationName();
}
