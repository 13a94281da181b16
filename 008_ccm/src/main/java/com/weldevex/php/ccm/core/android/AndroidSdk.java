/*
 * Wraps the Android SDK libraries and the ADT plugin behind a lazily created singleton that reads
 * the SDK location from ADT's Eclipse preference node. Target listing and AVD creation each work
 * through a fresh SdkManager built from that path. initProject hands a project to ADT's Sdk and
 * then loads its target data through whichever loader method the installed ADT exposes.
 */
package com.weldevex.php.ccm.core.android;

import com.android.ide.common.sdk.LoadStatus;
import com.android.ide.eclipse.adt.AdtPlugin;
import com.android.ide.eclipse.adt.internal.sdk.ProjectState;
import com.android.ide.eclipse.adt.internal.sdk.Sdk;
import com.android.io.StreamException;
import com.android.prefs.AndroidLocation;
import com.android.sdklib.IAndroidTarget;
import com.android.sdklib.ISystemImage;
import com.android.sdklib.SdkManager;
import com.android.sdklib.internal.avd.AvdInfo;
import com.android.sdklib.internal.avd.AvdManager;
import com.android.utils.NullLogger;
import com.weldevex.php.ccm.core.MobileCore;

import java.io.IOException;
import java.lang.reflect.Method;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

@SuppressWarnings("restriction")
public class AndroidSdk {

	private static final String DEFAULT_ABI = "armeabi-v7a"; //$NON-NLS-1$

	private static final String CCM_AVD_NAME = "ccmAvd"; //$NON-NLS-1$

	public static final String ADT_NODE = "com.android.ide.eclipse.adt"; //$NON-NLS-1$

	public static final String SDK_KEY = ADT_NODE + ".sdk"; //$NON-NLS-1$

	private static IEclipsePreferences prefs;

	private static AndroidSdk instance;

	private AndroidSdk() {

	}

	/**
	 * The preference node is fetched only when the first instance is created, so getManager and
	 * initProject depend on getService having run first.
	 */
	public static synchronized AndroidSdk getService() {
		if (instance == null) {
			instance = new AndroidSdk();
			prefs = InstanceScope.INSTANCE.getNode(ADT_NODE);
		}
		return instance;

	}

	public IAndroidTarget[] getTargets() {
		SdkManager manager = getManager();
		return manager.getTargets();
	}

	/**
	 * The AVD list is reloaded from disk before the name is looked up, so an AVD made elsewhere
	 * since the last call is still seen and replaced. The ABI is fixed. True means the manager
	 * returned a description of the new AVD.
	 */
	public boolean createAvd(String name, IAndroidTarget target) {
		try {
			AvdManager avdManager = AvdManager.getInstance(getManager(),
					new NullLogger());
			avdManager.reloadAvds(new NullLogger());
			// An AVD of the same name is replaced.
			boolean removePrevious = avdManager.getAvd(name, true) != null;
			AvdInfo createdInfo = avdManager.createAvd(
					AvdInfo.getDefaultAvdFolder(avdManager, name), name,
					target, DEFAULT_ABI, null, null, null, false,
					removePrevious, false, new NullLogger());
			if (createdInfo != null) {
				return true;
			}
		} catch (AndroidLocation.AndroidLocationException e) {
			MobileCore.logError(e);
		}
		return false;
	}

	/**
	 * If the given target has no system image, the first target that has one is used instead.
	 */
	public boolean createFirstAvd(IAndroidTarget target) {
		ISystemImage[] images = target.getSystemImages();
		if (images != null && images.length > 0) {
			return createAvd(CCM_AVD_NAME, target);
		} else {
			// find default and create
			return createAvd(CCM_AVD_NAME, getDefaultTarget());
		}
	}

	/**
	 * Returns true without creating anything as soon as any AVD exists.
	 */
	public boolean createFirstAvd() {
		SdkManager sdkManager = getManager();
		try {
			AvdManager avdManager = AvdManager.getInstance(sdkManager,
					new NullLogger());
			AvdInfo[] infos = avdManager.getAllAvds();
			if (infos != null && infos.length > 0) {
				return true;
			}
			return createAvd(CCM_AVD_NAME, getDefaultTarget());
		} catch (AndroidLocation.AndroidLocationException e) {
			MobileCore.logError(e);
		}
		return false;
	}

	public SdkManager getManager() {
		String sdkPath = prefs.get(SDK_KEY, null);
		return SdkManager.createManager(sdkPath, new NullLogger());
	}

	/**
	 * When ADT has no current SDK, it is loaded from the preference path and ADT reparses it
	 * before the project is initialised.
	 */
	public void initProject(IProject project, IAndroidTarget target)
			throws IOException {
		Sdk sdk = Sdk.getCurrent();
		if (sdk == null) {
			String sdkPath = prefs.get(SDK_KEY, null);
			sdk = Sdk.loadSdk(sdkPath);
			AdtPlugin.getDefault().reparseSdk();
		}
		try {
			if (sdk != null) {
				sdk.initProject(project, target);
			}
		} catch (StreamException e) {
			MobileCore.logError(e);
		}
		loadTarget(project, target, sdk);
	}

	/**
	 * Looks up a public "loadTarget(ProjectState)" by reflection and calls it only when the
	 * project has state and ADT reports the SDK as loaded. If that method does not exist, it falls
	 * back to "checkAndLoadTargetData" with the target and the project's Java form. Any other
	 * failure is logged.
	 */
	private void loadTarget(IProject project, IAndroidTarget target, Sdk sdk) {
		try {
			Method loadTargetMethod = sdk.getClass().getMethod("loadTarget", //$NON-NLS-1$
					ProjectState.class);
			ProjectState state = Sdk.getProjectState(project);
			if (state != null
					&& AdtPlugin.getDefault().getSdkLoadStatus() == LoadStatus.LOADED) {
				loadTargetMethod.invoke(sdk, state);
			}
		} catch (NoSuchMethodException e) {
			try {
				Method loadTargetMethod = sdk.getClass().getMethod(
						"checkAndLoadTargetData", IAndroidTarget.class, //$NON-NLS-1$
						IJavaProject.class);
				loadTargetMethod.invoke(sdk, target, JavaCore.create(project));
			} catch (Exception ex) {
				MobileCore.logError(ex);
			}
		} catch (Exception e) {
			MobileCore.logError(e);
		}
	}

	/**
	 * Returns the first target, in SdkManager order, that ships at least one system image, or null
	 * when none does.
	 */
	private IAndroidTarget getDefaultTarget() {
		SdkManager sdkManager = getManager();
		for (IAndroidTarget target : sdkManager.getTargets()) {
			ISystemImage[] images = target.getSystemImages();
			if (images != null && images.length > 0) {
				return target;
			}
		}
		return null;
	}
}
