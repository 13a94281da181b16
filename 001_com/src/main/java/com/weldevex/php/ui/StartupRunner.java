/*
 * Holds a single runner that defers UI jobs until the workbench exists. A wait job polls every 20
 * ms. Once the workbench is present, it schedules all queued jobs and sets workbenchReady, after
 * which schedule starts jobs directly. Every job gets a rule that conflicts with every other such
 * rule, so these jobs run one at a time.
 */
package com.weldevex.php.ui;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Provides startup jobs execution support: jobs scheduled before the Workbench is ready
 * are queued and scheduled once it is, each with a mutually exclusive scheduling rule.
 */

public class StartupRunner {

    /**
     * Setting the system property disableStartupRunner to any value skips all setup, and schedule
     * then drops every job without running it.
     */
    static private boolean startupRunnerEnabled = System.getProperty("disableStartupRunner") == null; //$NON-NLS-1$
    
    static private StartupRunner INSTANCE;

    private UIJob waitJob;
    
    boolean workbenchReady;
    
    List<UIJob> pendingJobs;
    
    ILock lock;
    
    public static StartupRunner getInstance() {
        return INSTANCE;
    }
    
    static {
        INSTANCE = new StartupRunner();
    }
    
    private StartupRunner() {
        if (startupRunnerEnabled) {
            lock = Job.getJobManager().newLock();
            pendingJobs = new LinkedList<UIJob>();
            waitJob = new UIJob("Waiting for Workbench...") { //$NON-NLS-1$
                public IStatus runInUIThread(IProgressMonitor monitor) {
                    if (PlatformUI.getWorkbench() == null) {
                        // The workbench is not there yet, so the job retries in 20 ms.
                        schedule(20);
                        return null;
                    } else {
                        // Draining the queue and setting workbenchReady under the same lock as
                        // schedule means each job is either queued before the drain or scheduled
                        // directly, never left waiting in the queue.
                        lock.acquire();
                        try {
                            for (UIJob job : pendingJobs) {
                                job.setRule(new MutualExclusiveSchedulingRule(StartupRunner.this));
                                job.schedule();
                            }
                            workbenchReady = true;
                        } finally {
                            lock.release();
                        }
                    }
                    return Status.OK_STATUS;
                }
            };
            waitJob.schedule(20);
        }
    }
    
    public void schedule(UIJob job) {
        
        if (!startupRunnerEnabled) {
            return;
        }
        
        lock.acquire();
        try {
            if (!INSTANCE.workbenchReady) {
                INSTANCE.pendingJobs.add(job);
                return;            
            }   
            job.setRule(new MutualExclusiveSchedulingRule(this));
            job.schedule();
        } finally {
            lock.release();
        }        
    }
    
    static class MutualExclusiveSchedulingRule implements ISchedulingRule {
        
        final StartupRunner runner;
        
        MutualExclusiveSchedulingRule(StartupRunner runner) {
            this.runner = runner;            
        }

        /**
         * Containing any IResource lets a job that holds this rule still begin nested resource
         * rules.
         */
        public boolean contains(ISchedulingRule rule) {
            if (rule instanceof IResource || rule == this) {
                return true;
            }
            return false;
        }

        /**
         * Any two of these rules conflict, even with different runners, so startup jobs never
         * overlap.
         */
        public boolean isConflicting(ISchedulingRule rule) {
            return rule instanceof MutualExclusiveSchedulingRule;
        }        
    }
}
