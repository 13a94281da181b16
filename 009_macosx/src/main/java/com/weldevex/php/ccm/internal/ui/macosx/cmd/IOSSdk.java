package com.weldevex.php.ccm.internal.ui.macosx.cmd;

/**
 * An iOS Simulator SDK as ios-sim lists it, such as "iOS 7.0" at its path; its code, "7.0", is
 * what the simulator's --sdk option and the iphonesimulator build SDK take.
 */
public class IOSSdk {

	private final String name;

	public IOSSdk(String name, String location) {
		this.name = name;
	}

	public String getCode() {
		// Leading non-digits are dropped; a name without digits gives "".
		return name.replaceAll("^\\D*", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
