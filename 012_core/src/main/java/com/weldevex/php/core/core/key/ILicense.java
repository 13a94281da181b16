package com.weldevex.php.core.core.key;

import com.weldevex.verifier.license.SKU;

import java.util.Date;

/**
 * A licence for the product.
 */
public interface ILicense {

	/**
	 * The number of seats (concurrent users) that the licence allows.
	 */
	int getSeatCount();

	/**
	 * The kind of licence; null for a licence with no end to its updates.
	 */
	default SKU getSKU() {
		// A licence that overrides neither method reads as one whose updates never end.
		return null;
	}

	/**
	 * The day on which the licence's updates end; null when they don't.
	 */
	default Date getExpirationDate() {
		return null;
	}
}
