package com.weldevex.php.core.core.network;

import com.weldevex.php.core.core.key.ILicense;

/**
 * Told when the licence server does not confirm the licence.
 */
public interface LicenseCheckListener {

	/**
	 * @param license     the licence that was checked
	 * @param httplicence the number of seats the licence server reports in use (the licence's seat
	 *                    count plus one when the server gave no usable answer)
	 */
	void onLicenseCheck(ILicense license, int httplicence);
}
