/*
 * Catalogue of the device features a mobile config can request. Each constant pairs a display
 * label and the feature identifier written into config files with optional Android and Windows
 * permission lists. byName maps a feature name read from a config back to its constant, which is
 * how the Android builder finds a feature's permissions. getAll builds one new feature model
 * element per constant, in declaration order.
 */
package com.weldevex.php.ccm.core.config;

import com.weldevex.php.ccm.core.config.model.IPhonegapFeature;

import java.util.ArrayList;
import java.util.List;

public enum AvailableFeature {

	/**
	 * Constructor arguments are label, feature identifier, Android permissions, then Windows
	 * permissions; null means the feature needs none for that platform.
	 */
	ACCELEROMETER("Accelerometer", "http://api.phonegap.com/1.0/accelerometer", null, null), //$NON-NLS-1$ //$NON-NLS-2$
	CAMERA("Camera", "http://api.phonegap.com/1.0/camera", //$NON-NLS-1$ //$NON-NLS-2$
			new String[] { "CAMERA", "WRITE_EXTERNAL_STORAGE" }, new String[] { "winphone:ID_CAP_ISV_CAMERA", "winphone:ID_HW_FRONTCAMERA" }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	CAPTURE("Capture", "http://api.phonegap.com/1.0/capture", //$NON-NLS-1$ //$NON-NLS-2$
			new String[] { "RECORD_AUDIO", "WRITE_EXTERNAL_STORAGE" }, null), //$NON-NLS-1$ //$NON-NLS-2$
	COMPASS("Compass", "http://api.phonegap.com/1.0/compass", null, null), //$NON-NLS-1$ //$NON-NLS-2$
	CONNECTION("Connection", "http://api.phonegap.com/1.0/network", new String[] { "INTERNET", "ACCESS_NETWORK_STATE", "READ_PHONE_STATE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			new String[] { "ID_CAP_NETWORKING" }), //$NON-NLS-1$
	CONTACTS("Contacts", "http://api.phonegap.com/1.0/contacts", new String[] { "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			new String[] { "winphone:ID_CAP_CONTACTS" }), //$NON-NLS-1$
	DEVICE("Device", "http://api.phonegap.com/1.0/device", new String[] { "READ_PHONE_STATE" }, new String[] { "ID_CAP_IDENTITY_DEVICE" }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	EVENTS("Events", "http://api.phonegap.com/1.0/battery", new String[] { "BROADCAST_STICKY" }, null), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	FILE("File", "http://api.phonegap.com/1.0/file", new String[] { "WRITE_EXTERNAL_STORAGE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new String[] { "WRITE_EXTERNAL_STORAGE" }), //$NON-NLS-1$
	GEOLOCATION("Geolocation", "http://api.phonegap.com/1.0/geolocation", new String[] { "ACCESS_COARSE_LOCATION", "ACCESS_FINE_LOCATION", "ACCESS_LOCATION_EXTRA_COMMANDS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			new String[] { "ID_CAP_LOCATION" }), //$NON-NLS-1$
	MEDIA("Media", "http://api.phonegap.com/1.0/media", new String[] { "RECORD_AUDIO", "RECORD_VIDEO", "MODIFY_AUDIO_SETTINGS", "WRITE_EXTERNAL_STORAGE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			new String[] { "ID_CAP_MICROPHONE" }), //$NON-NLS-1$
	NOTIFICATION("Notification", "http://api.phonegap.com/1.0/notification", new String[] { "VIBRATE" }, new String[] { "VIBRATE" }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	STORAGE("Storage", "http://api.phonegap.com/1.0/storage", null, null); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The feature identifier that config feature elements carry and that byName matches; label
	 * holds only the display text.
	 */
	private String name;
	private String label;
	/**
	 * Permission arrays are returned as the same instances, so callers share them with the enum.
	 */
	private String[] androidPermissions;
	private String[] windowsPermissions;

	private AvailableFeature(String label, String name, String[] andoridPermissions, String[] windowsPermissions) {
		this.name = name;
		this.label = label;
		this.androidPermissions = andoridPermissions;
		this.windowsPermissions = windowsPermissions;
	}

	public IPhonegapFeature getPhonegapFeature() {
		// Each call creates a new model element through the config factory and sets only its
		// feature-name attribute to this constant's identifier.
		IPhonegapFeature f = (IPhonegapFeature) ConfigFactory.createModelElement(ConfigFeature.FEATURE);
		f.set(ConfigFeature.FEATURE_NAME, name);
		return f;
	}

	public String[] getAndroidPermissions() {
		return androidPermissions;
	}

	public String[] getWindowsPermissions() {
		return windowsPermissions;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Matches the identifier exactly and case-sensitively, not the label, and returns null when
	 * nothing matches. The argument must be non-null because equals is called on it.
	 */
	public static AvailableFeature byName(String name) {
		for (AvailableFeature p : AvailableFeature.values()) {
			if (name.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns a new list of thirteen new feature elements, one per constant in declaration order,
	 * on every call.
	 */
	public static List<IPhonegapFeature> getAll() {
		List<IPhonegapFeature> result = new ArrayList<IPhonegapFeature>();
		for (AvailableFeature f : values()) {
			result.add(f.getPhonegapFeature());
		}
		return result;
	}
}
