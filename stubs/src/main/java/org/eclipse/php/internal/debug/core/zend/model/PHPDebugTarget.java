/*
 * Stand-in for PDT's PHP debug target (org.eclipse.php.debug.core), which no registry serves. The
 * debugger is a host: this target only stands for the running PHP process of a launch, has no
 * threads and ends with the process.
 */
package org.eclipse.php.internal.debug.core.zend.model;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.php.internal.debug.core.zend.debugger.RemoteDebugger;

public class PHPDebugTarget extends PlatformObject implements IDebugTarget {

	private final ILaunch launch;
	private final IProcess process;
	private final RemoteDebugger remoteDebugger = new RemoteDebugger();

	public PHPDebugTarget(ILaunch launch, IProcess process) {
		this.launch = launch;
		this.process = process;
	}

	public Object getRemoteDebugger() {
		return remoteDebugger;
	}

	public IProcess getProcess() {
		return process;
	}

	public IThread[] getThreads() {
		return new IThread[0];
	}

	public boolean hasThreads() {
		return false;
	}

	public String getName() {
		return "PHP"; //$NON-NLS-1$
	}

	/**
	 * This stub returns false for every breakpoint, so none reaches this target; PDT's target
	 * takes its own model's breakpoints.
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
	}

	public String getModelIdentifier() {
		return "org.eclipse.php.debug.core"; //$NON-NLS-1$
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return launch;
	}

	public boolean canTerminate() {
		return process != null && process.canTerminate();
	}

	public boolean isTerminated() {
		return process == null || process.isTerminated();
	}

	public void terminate() throws DebugException {
		if (process != null) {
			process.terminate();
		}
	}

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void resume() throws DebugException {
	}

	public void suspend() throws DebugException {
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public boolean canDisconnect() {
		return false;
	}

	public void disconnect() throws DebugException {
	}

	public boolean isDisconnected() {
		return false;
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return null;
	}
}
