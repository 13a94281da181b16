package com.weldevex.php.core.core.key;

/**
 * What the licence store holds for a product version.
 */
public enum LicenseStatus {
	/** A licence key is stored for the version. */
	LICENSED,
	/** Neither a key nor a trial is recorded for the version. */
	NO_LICENSE,
	/** A trial was started for the version and no key is stored. */
	TRIAL
}
