/*
 * Provides a JSDT global-scope container that puts a Dojo library, packaged as a zip in the
 * plug-in, on a JavaScript project's include path as one library entry. The library location is
 * created lazily on first request and then reused; a job-manager lock ensures concurrent callers
 * build it only once. getIncludepathEntries reads the working path from that shared location. The
 * other overrides return fixed identity values: the container path built from ID, the
 * descriptions, the inference provider id and the kind.
 */
package com.weldevex.jsdt.support.dojo.libraries;

import com.weldevex.jsdt.support.libraries.ZipLibraryLocation;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.jsdt.core.IAccessRule;
import org.eclipse.wst.jsdt.core.IIncludePathAttribute;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.core.JsGlobalScopeContainerInitializer;
import org.eclipse.wst.jsdt.core.compiler.libraries.LibraryLocation;

public class DojoLibraryInitializer extends JsGlobalScopeContainerInitializer {

    public static final String ID = "com.weldevex.jsdt.support.dojo.LIBRARY";
    public static final String DESC = "Dojo Library";
    public static final String RUNTIME_LIBRARY_DIR = "dojo_library";
    private static final String LIBRARY_ZIP = "libraries/dojo.zip";

    /**
     * Guards the lazy creation of libraryLocation; it is a job-manager lock rather than a
     * synchronized block.
     */
    private ILock libraryLocationLock = Job.getJobManager().newLock();
    /**
     * Null until the first getLibraryLocation call, then shared by every later call on this
     * initializer.
     */
    private LibraryLocation libraryLocation;

    public LibraryLocation getLibraryLocation() {
        libraryLocationLock.acquire();
        try {
            if (libraryLocation == null) {
                // Built only on the first call, from the runtime folder name, the plug-in id and
                // the zip path inside the bundle.
                libraryLocation = new ZipLibraryLocation(RUNTIME_LIBRARY_DIR, "com.weldevex.jsdt.support.dojo", LIBRARY_ZIP);
            }
            return libraryLocation;
        } finally {
            libraryLocationLock.release();
        }
    }

    @Override
    public IIncludePathEntry[] getIncludepathEntries() {
        LibraryLocation libLocation = getLibraryLocation();
        // The single entry has no source attachment, no access rules and no extra attributes, and
        // is marked exported.
        return new IIncludePathEntry[] { JavaScriptCore.newLibraryEntry(libLocation.getWorkingLibPath(), null, null,
                new IAccessRule[] {}, new IIncludePathAttribute[] {}, true) };
    }

    @Override
    public boolean canUpdateJsGlobalScopeContainer(IPath containerPath, IJavaScriptProject project) {
        return true;
    }

    @Override
    public String getInferenceID() {
        return "com.weldevex.jsdt.dojo.core.inference.DojoInferenceProvider"; //$NON-NLS-1$
    }

    @Override
    public String getDescription() {
        return DESC;
    }

    @Override
    public String getDescription(IPath containerPath, IJavaScriptProject project) {
        // Per-project label is the container path's last segment; a path built from ID has no
        // slash, so this yields the whole ID.
        return containerPath.lastSegment();
    }

    @Override
    public IPath getPath() {
        return new Path(ID);
    }

    @Override
    public int getKind() {
        // Fixed kind value handed to JSDT for this container.
        return 2;
    }
}
